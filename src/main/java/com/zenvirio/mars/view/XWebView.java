/*
 * Hosts web pages in a WebView and exposes a JavaScript bridge named "ppm" that lets trusted pages
 * open images, share, show toasts and move between app screens. Every outgoing loadUrl records the
 * target host as trusted and appends an encrypted session token as a data parameter.
 * PageWebViewClient updates the current page host on each page start, and the bridge methods
 * compare it with the trusted host before acting. Bridge calls are packed into Messages and
 * handled by one static Handler, which works out the target activity and opens dialogs or screens
 * there. JsDialogChromeClient replaces the default JavaScript alert and prompt dialogs with app
 * dialogs.
 */
package com.zenvirio.mars.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.account.WalletFragment;
import com.zenvirio.mars.widget.AlbumShowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.Navigator;
import unnamed.UserSession;
import unnamed.Encryptor;
import unnamed.UiUtils;
import unnamed.MessageDialog;
import unnamed.ShareDialog;
import unnamed.LogUtils;
import org.apache.http.util.TextUtils;

public class XWebView extends WebView {
    /**
     * Kept for the bridge object and the dialogs; it is cast to BaseActivity in the message
     * handler, so the JavaScript features that open dialogs need an activity context here.
     */
    private Context context;

    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance gets the same settings, clients and bridge.
     */
    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }    private String lastUrl;
    /**
     * Host of the last URL passed to loadUrl; only pages on this host may use the bridge or have
     * links kept inside the app's loading path.
     */
    private volatile String trustedHost;
    /**
     * Host of the page currently loading, written in onPageStarted; it can differ from trustedHost
     * after the page navigates elsewhere on its own.
     */
    private volatile String pageHost;

    /**
     * Both fields are read once into locals because they are volatile and written from other
     * threads; before any load pageHost is null and this returns false.
     */
    public boolean isTrustedPage() {
        String host = pageHost;
        return host != null && host.equalsIgnoreCase(trustedHost);
    }

    /**
     * Every app-driven load passes through here, including reloads from shouldOverrideUrlLoading,
     * so the token parameter is added on each of them.
     */
    @Override
    public void loadUrl(String url) {
        if(url != null) {
            // A URL with no host, such as a javascript: URL, leaves both hosts unchanged.
            String host = Uri.parse(url).getHost();
            if(host != null)
                trustedHost = pageHost = host;
            // A URL that already has a query gets "&data=" plus the token, unless it already
            // contains "data=" or "/data"; one with no "?" gets "?data=" plus the token unless it
            // contains "/data". Example: a path "/a?x=1" becomes "/a?x=1&data=" followed by the
            // token.
            if(url.contains("?")) {
                if(!url.contains("data=") && !url.contains("/data"))
                    url += "&data=" + new JSConfirm(null).getData();
            } else {
                if(!url.contains("/data"))
                    url += "?data=" + new JSConfirm(null).getData();
            }
        }
        LogUtils.debug("XWebView", url);
        super.loadUrl(url);
        // Stores the URL after the token was appended, not the one the caller passed in.
        lastUrl = url;
    }    private void initSettings() {
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        final WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // SINGLE_COLUMN layout is only requested from API level 19 upward.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        settings.setUseWideViewPort(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // The page client keeps pageHost current and the chrome client shows the app's JavaScript
        // dialogs; both keep a reference back to this view.
        setWebViewClient(new PageWebViewClient(this));
        VdsAgent.setWebChromeClient(this, new JsDialogChromeClient(this));
        // Pages reach the JSConfirm methods as window.ppm; this object carries the view's context,
        // so its getData enforces the trusted-page check.
        addJavascriptInterface(new JSConfirm(context), "ppm");
    }

    /*一个javascript通信的类*/
    class JSConfirm implements Serializable {
        /**
         * Null only for the copy created in loadUrl to fetch the token; the bridge copy holds the
         * view's context, which becomes msg.obj for the handler.
         */
        private final Context context;
        JSConfirm(Context context) {
            this.context = context;
        }

        /**
         * Message what 0: the string is shown as the single entry of an AlbumShowDialog.
         */
        @JavascriptInterface
        public void open(String data) {
            // JavaScript bridge methods run on a WebView background thread, so each one checks the
            // page and then hands the work to messageHandler instead of touching views here.
            if(!isTrustedPage()) return;
            Message msg = messageHandler.obtainMessage(0, this.context);
            Bundle extras = new Bundle();
            extras.putString("_DATA", data);
            msg.setData(extras);
            msg.sendToTarget();
        }
        @JavascriptInterface
        public void showSource(String html){
            Log.d("HTML", html);
        }

        /**
         * Message what 1: the handler brings up the main screen and switches to the project tab.
         */
        @JavascriptInterface
        public void buy(long id) {
            if(!isTrustedPage()) return;
            Message msg = messageHandler.obtainMessage(1, this.context);
            Bundle extras = new Bundle();
            extras.putLong("_ID", id);
            msg.setData(extras);
            msg.sendToTarget();
        }

        /**
         * Message what 4: the handler maps type to a screen; 0 and unknown values do nothing.
         */
        @JavascriptInterface
        public void toAction(int type) {
            if(!isTrustedPage()) return;
            Message msg = messageHandler.obtainMessage(4, this.context);
            Bundle extras = new Bundle();
            extras.putInt("type", type);
            msg.setData(extras);
            msg.sendToTarget();
        }

        /**
         * Runs on the bridge thread and opens the project detail at once instead of going through
         * the handler.
         */
        @JavascriptInterface
        public void toDeatil(String id){
            if(!isTrustedPage()) return;

            // A non-numeric id throws NumberFormatException before anything opens.
            long projectID=Long.parseLong(id);
            Navigator.openNewProjectDetail(context, "", projectID, 0);
        }

        /**
         * Message what 2: "content" and "url" are required, and JSONObject.getString throws if
         * either is missing, so no message is sent; "imageUrl" is optional.
         */
        @JavascriptInterface
        public void share(String jsonStr) throws Exception {
            if(!isTrustedPage()) return;
            JSONObject json = new JSONObject(jsonStr);
            Message msg = messageHandler.obtainMessage(2, this.context);
            Bundle extras = new Bundle();
            extras.putString("dis", json.getString("content"));
            extras.putString("url", json.getString("url"));
            if(json.has("imageUrl"))
                extras.putString("imageUrl", json.getString("imageUrl"));
            if(json.has("header")){

            }
            // An empty mobile value makes the handler leave the share URL unchanged.
            if(json.has("mobile")){
                extras.putString("mobile", json.getString("mobile"));
            }else{
                extras.putString("mobile", "");
            }
            msg.setData(extras);
            msg.sendToTarget();
        }

        /**
         * Message what 3: both "msg" and "type" must be present, or a JSONException is thrown
         * before sending.
         */
        @JavascriptInterface
        public void toast(String jsonStr) throws Exception {
            if(!isTrustedPage()) return;
            JSONObject json = new JSONObject(jsonStr);
            Message msg = messageHandler.obtainMessage(3, this.context);
            Bundle extras = new Bundle();
            extras.putString("msg", json.getString("msg"));
            extras.putInt("type", json.getInt("type"));
            msg.setData(extras);
            msg.sendToTarget();
        }

        /**
         * Returns the encrypted session token, or "" when no user is logged in or encryption
         * throws.
         */
        @JavascriptInterface
        public String getData() {
            // The page check applies only when context is set, so the internal call from loadUrl
            // always gets the token.
            if(context != null && !isTrustedPage()) return "";
            String data = "";
            if(UserSession.isLoggedIn()) {
                try {
                    data = Encryptor.encrypt(UserSession.getToken(), "YOUR_KEY");
                } catch (Exception e) {
                }
            }
            return data;
        }


    }

    /**
     * Created without a Looper, so it uses the Looper of the thread that first loads this class,
     * usually the thread building the first XWebView; this is the thread all bridge actions end up
     * on.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The context of the bridge object that sent the message; used as the host activity
            // for the image dialog and the share dialog.
            BaseActivity context = (BaseActivity)msg.obj;
            // Tab switches go through the registered MainActivity, while new screens open from
            // whatever activity is on top.
            MainActivity mainActivity = (MainActivity)App.findActivity(MainActivity.class.getSimpleName());
            BaseActivity currentActivity = (BaseActivity)App.getTopActivity();
            switch (msg.what) {
                case 1: {
                    // When MainActivity is not on top it is brought forward first; if none is
                    // registered only openMain runs and no tab is switched.
                    if(mainActivity != currentActivity)
                        Navigator.openMain(currentActivity);
                    if(mainActivity != null)
                        mainActivity.switchTabDelayed(MainActivity.TAB_PROJECT);
                    break;
                }
                case 4: {
                    // Type mapping: 1 home, 2 project, 3 find and 4 mine tabs; 5, 6, 7 and 8 open
                    // red bag, friends, wallet and bank when logged in, or login otherwise; 10
                    // always opens login.
                    int type = msg.getData().getInt("type", 0);
                    if(type != 0) {
                        switch (type) {
                            case 5:
                                if(UserSession.isLoggedIn())
                                    Navigator.openRedbag(currentActivity, null);
                                else
                                    Navigator.openLogin(currentActivity, false, true);
                                break;
                            case 1:
                                if(mainActivity != currentActivity)
                                    Navigator.openMain(currentActivity);
                                if(mainActivity != null)
                                    mainActivity.switchTabDelayed(MainActivity.TAB_HOME);
                                break;
                            case 7:
                                if(UserSession.isLoggedIn())
                                    Navigator.openFragment(currentActivity, WalletFragment.class, "", null);
                                else
                                    Navigator.openLogin(currentActivity, false, true);
                                break;
                            case 8:
                                if(UserSession.isLoggedIn())
                                    Navigator.openBank(currentActivity);
                                else
                                    Navigator.openLogin(currentActivity, false, true);
                                break;
                            case 6:
                                if(UserSession.isLoggedIn())
                                    Navigator.openFriend(currentActivity);
                                else
                                    Navigator.openLogin(currentActivity, false, true);
                                break;
                            case 2:
                                if(mainActivity != currentActivity)
                                    Navigator.openMain(currentActivity);
                                if(mainActivity != null)
                                    mainActivity.switchTabDelayed(MainActivity.TAB_PROJECT);
                                break;
                            case 3:
                                if(mainActivity != currentActivity)
                                    Navigator.openMain(currentActivity);
                                if(mainActivity != null)
                                    mainActivity.switchTabDelayed(MainActivity.TAB_FIND);
                                break;
                            case 4:
                                if(mainActivity != currentActivity)
                                    Navigator.openMain(currentActivity);
                                if(mainActivity != null)
                                    mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
                                break;
                            case 10:
                                Navigator.openLogin(currentActivity, false, true);
                                break;
                        }
                    }


                    break;
                }
                case 0: {
                    // AlbumShowDialog takes a serializable list, so the single string from the
                    // page is wrapped in a one-item ArrayList.
                    List<String> urls = new ArrayList<String>();
                    urls.add(msg.getData().getString("_DATA"));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_DATA", (Serializable) urls);
                    DialogFragment dialogFragment = new AlbumShowDialog();
                    dialogFragment.setArguments(bundle);
                    // Requires msg.obj to be a BaseActivity; beginAnimatedTransaction comes from
                    // that class.
                    FragmentTransaction ft = context.beginAnimatedTransaction(true);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    VdsAgent.showDialogFragment(dialogFragment, ft, "AlbumShowDialog");
                    break;
                }
                case 2: {
                    String dis = msg.getData().getString("dis");
                    String url = msg.getData().getString("url");
                    String mobile = msg.getData().getString("mobile");
                    String imageUrl =  msg.getData().getString("imageUrl");
                    // The mobile value is joined with "&", so a share URL "/p?x=1" with mobile
                    // "123" becomes "/p?x=1&mobile=123".
                    if(!TextUtils.isEmpty(mobile)) {//加mobile参数
                        url = url + "&mobile=" + mobile;
                    }
                    ShareDialog shareDialog = new ShareDialog(context, -1, "");
                    shareDialog.setContent(dis);
                    shareDialog.setUrl(url);
                    shareDialog.setImageUrl(imageUrl);
                    shareDialog.show();
                    break;
                }
                case 3: {
                    int type = msg.getData().getInt("type", 0);
                    String text = msg.getData().getString("msg");
                    // type 0 shows a toast; any other value shows a notice.
                    if(type == 0)
                        UiUtils.showToast(text);
                    else
                        UiUtils.showNotice(text);
                    break;
                }

            }
        }
    };



    /**
     * Replaces the default JavaScript dialog handling with app dialogs built on the view's stored
     * context.
     */
    public static class JsDialogChromeClient extends WebChromeClient {
        private final XWebView webView;
        public JsDialogChromeClient(XWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Returning true tells the WebView the app handles the alert; the page stays blocked until
         * the OK button calls result.confirm.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final MessageDialog dialog = new MessageDialog(webView.context);
            dialog.setMessage(message);
            dialog.setPositiveButton(webView.getResources().getString(android.R.string.ok), new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    result.confirm();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * The entered text goes back to the page on OK and cancel is reported on Cancel; the
         * defaultValue is not put into the input field.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder alert = new AlertDialog.Builder(webView.context);
            alert.setTitle(message);
            final EditText input = new EditText(webView.context);
            alert.setView(input);
            alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Instrumented
                public void onClick(DialogInterface dialog, int whichButton) {
                    VdsAgent.onClick(this, dialog, whichButton);
                    result.confirm(input.getText().toString());
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Instrumented
                public void onClick(DialogInterface dialog, int whichButton) {
                    VdsAgent.onClick(this, dialog, whichButton);
                    result.cancel();
                }
            });
            // Not cancelable, so the dialog can only close through one of the two buttons, and the
            // page always gets either confirm or cancel.
            alert.setCancelable(false);
            alert.create();
            VdsAgent.showAlertDialogBuilder(alert);
            return true;
        }



    }

    /**
     * Keeps navigation inside the trusted host going through XWebView.loadUrl and tracks the host
     * of each page that starts.
     */
    public static class PageWebViewClient extends WebViewClient {
        private final XWebView webView;

        public PageWebViewClient(XWebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            // Returning false lets the WebView load other hosts itself, without the token;
            // onPageStarted then sets pageHost to that host, so the bridge stops working on that
            // page.
            if(host == null || !host.equalsIgnoreCase(webView.trustedHost))
                return false;
            // Reloading through the view's loadUrl appends the token and refreshes trustedHost for
            // links on the same host.
            view.loadUrl(url);
            view.requestFocus();
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start replaces pageHost, including pages the WebView loads by itself,
            // which is what isTrustedPage checks against.
            webView.pageHost = Uri.parse(url).getHost();
            // Network images stay blocked while the page loads and are unblocked in
            // onPageFinished, so they are fetched only after the document has finished.
            webView.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(url.contains("bianmin.chinapay.com/CPPayWeb/trans!authName.ac"))
                view.loadUrl("javascript:window.stlc.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
            // Unblocked after every finished page, so images never stay blocked once a load has
            // completed.
            webView.getSettings().setBlockNetworkImage(false);
        }
    }
}
