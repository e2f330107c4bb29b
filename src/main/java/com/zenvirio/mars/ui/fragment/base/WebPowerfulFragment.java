/*
 * Hosts a web page whose _DATA argument is either an http(s) URL, which is loaded directly, or an
 * HTML fragment, which is rendered in place. Optional fragment classes fill four containers around
 * the WebView. initArguments reads all the settings, and initViews configures the WebView, its
 * clients and the "stlc" script interface, loads the content, then calls loadFragments, which runs
 * again each time the fragment is shown. Script calls arrive off the main thread, so JSConfirm
 * only packs their arguments into Messages. The static messageHandler then does the UI work
 * against the activity carried in msg.obj. Links other than the loaded page open as a new page.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.widget.AlbumShowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.Encryptor;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.ShareDialog;
import unnamed.UiUtils;
import unnamed.UserSession;

@TargetApi(16)
public class WebPowerfulFragment extends BaseFragment {
    private WebView webView;

    private String title;
    /**
     * Fragment classes for the four slots around the page; any of them may be null, and that slot
     * then stays empty.
     */
    private Class<? extends BaseFragment> topClass;
    private Class<? extends BaseFragment> bottomClass;
    private Class<? extends BaseFragment> fixedBottomClass;
    private Class<? extends BaseFragment> fixedTopClass;
    private boolean isActivities;
    private int loadingColor;
    private View progressView;
    /**
     * Instances built from the classes above on first load. They are kept so that later loads
     * refresh them instead of creating duplicates.
     */
    private BaseFragment topFragment;
    private BaseFragment bottomFragment;
    private BaseFragment fixedTopFragment;
    private BaseFragment fixedBottomFragment;
    private ViewGroup topContainer;
    private ViewGroup bottomContainer;
    private ViewGroup fixedBottomContainer;
    private ViewGroup fixedTopContainer;
    /**
     * Holds either an absolute URL or raw HTML; initViews tells them apart by the scheme.
     */
    private String dataUrl;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);

        title = savedInstanceState.getString("_TITLE");
        // These casts are unchecked. A Class argument of another type only fails in loadFragments,
        // where the exception is caught and printed.
        topClass = (Class<? extends BaseFragment>) savedInstanceState.getSerializable("_CLASS_TOP");
        bottomClass = (Class<? extends BaseFragment>) savedInstanceState.getSerializable("_CLASS_BOTTOM");
        fixedTopClass = (Class<? extends BaseFragment>) savedInstanceState.getSerializable("_CLASS_FIXED_TOP");
        fixedBottomClass = (Class<? extends BaseFragment>) savedInstanceState.getSerializable("_CLASS_FIXED_BOTTOM");

        isActivities = savedInstanceState.getBoolean("_IS_ACTIVITIES");
        // A missing title becomes an empty string, so getTitle never returns null and
        // onReceivedTitle can later fill it from the page.
        title = TextUtils.isEmpty(title) ? "" : title;
        loadingColor = savedInstanceState.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
        dataUrl = savedInstanceState.getString("_DATA");
    }

    @Override
    protected void initActivity(BaseActivity activity) {
        super.initActivity(activity);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View view) {
        webView = findView(R.id.webView);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);
        fixedTopContainer = findView(R.id.web_fixed_top);
        fixedBottomContainer = findView(R.id.web_fixed_bottom);
        topContainer = findView(R.id.web_top);

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates by itself. Invalid URLs are
                // dropped, and the page's own URL, with or without a trailing newline, is reloaded
                // here. Any other link opens WebFragment as a new page, with the link as _DATA and
                // no transition animation.
                if (URLUtil.isValidUrl(url)) {
                    if ((url + "\n").equals(dataUrl) || url.equals(dataUrl)) {
                        view.loadUrl(url);
                        view.requestFocus();
                    } else {
                        Intent intent = new Intent(context, WebFragment.class);
                        intent.putExtra("_DATA", url);
                        intent.putExtra("_ANIM", false);
                        openPage(intent);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Network images are blocked while a page loads and unblocked in onPageFinished,
                // so page text is laid out before images are fetched.
                webSettings.setBlockNetworkImage(true);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                webSettings.setBlockNetworkImage(false);
                // Hides the progress cover after the first finished page; no other code shows it
                // again.
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Takes the page title only when the arguments gave none. The activity title is
                // updated only while this fragment is visible.
                if (TextUtils.isEmpty(title)) {
                    title = s;
                    if (!isHidden())
                        activity.setTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                // Replaces the system alert with the app's MessageDialog. Only the OK button calls
                // result.confirm, and returning true tells the WebView the alert is handled here.
                final MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage(message);
                dialog.setPositiveButton(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.confirm();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, final JsPromptResult result) {
                // Shows a non-cancelable dialog with an empty EditText. OK confirms with the typed
                // text and Cancel cancels, so the waiting script always gets exactly one answer.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(message);
                final EditText input = new EditText(context);
                builder.setView(input);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm(input.getText().toString());
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });
        // Exposes JSConfirm to page scripts as window.stlc. Its methods open an image preview,
        // open an investment by id, share, show a message, or return the encrypted session token.
        webView.addJavascriptInterface(new JSConfirm(), "stlc");

        // A scheme of http or https means dataUrl is a URL. Anything else, such as "<p>Hi</p>",
        // which has no scheme, is rendered as HTML with images stretched to full width, and the
        // progress cover is hidden at once.
        String schemes = Uri.parse(dataUrl).getScheme();
        if ("http".equals(schemes) || "https".equals(schemes)) {
            LogUtils.log(getTag(), dataUrl);
            webView.loadUrl(dataUrl);
        } else {
            webView.loadDataWithBaseURL(null, addImageStyle(dataUrl), "text/html", "utf-8", null);
            progressView.setVisibility(View.GONE);
        }
        loadFragments();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes slot fragments that already exist, and tries once
        // more to create any that are still null.
        if (!hidden) {
            loadFragments();
        }
    }

    /**
     * Handles the slots in the order top, fixed top, bottom, fixed bottom. Each new slot fragment
     * needs a public no-argument constructor, gets this fragment's own arguments, and replaces its
     * container's content through the activity. An exception in one slot is printed, and the slots
     * after it are skipped for this call.
     */
    private void loadFragments() {
        try {
            if (topClass != null) {
                if (topFragment != null) {
                    topFragment.refresh();
                } else {
                    topFragment = topClass.newInstance();
                    topFragment.setArguments(getArguments());
                    activity.replaceFragment(R.id.web_top, topFragment);
                }
            }

            if (fixedTopClass != null) {
                if (fixedTopFragment != null) {
                    fixedTopFragment.refresh();
                } else {
                    fixedTopFragment = fixedTopClass.newInstance();
                    fixedTopFragment.setArguments(getArguments());
                    activity.replaceFragment(R.id.web_fixed_top, fixedTopFragment);
                }
            }

            if (bottomClass != null) {
                if (bottomFragment != null) {
                    bottomFragment.refresh();
                } else {
                    bottomFragment = bottomClass.newInstance();
                    bottomFragment.setArguments(getArguments());
                    activity.replaceFragment(R.id.web_bottom, bottomFragment);
                }
            }

            if (fixedBottomClass != null) {
                if (fixedBottomFragment != null) {
                    fixedBottomFragment.refresh();
                } else {
                    fixedBottomFragment = fixedBottomClass.newInstance();
                    fixedBottomFragment.setArguments(getArguments());
                    activity.replaceFragment(R.id.web_fixed_bottom, fixedBottomFragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a CSS rule in front of the content that scales every img to the container width, with
     * no html or head wrapper around it.
     */
    private String addImageStyle(String cxt) {
        StringBuilder builder = new StringBuilder();
        builder.append("<style> img{width:100%;}</style>");
        builder.append(cxt);
        return builder.toString();
    }

    /**
     * Static, so it is shared by all instances; it binds to the looper of the thread that
     * initialises the class and acts only on the activity in msg.obj. The what codes are 0 for
     * image preview, 1 for open investment, 2 for share dialog and 3 for alert or toast.
     */
    static private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = (BaseActivity) msg.obj;
            switch (msg.what) {
                case 0: {
                    // AlbumShowDialog reads a Serializable list under _DATA, so the single image
                    // string is wrapped in a one-element list.
                    List<String> list = new ArrayList<>();
                    list.add(msg.getData().getString("_DATA"));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_DATA", (Serializable) list);
                    DialogFragment albumShow = new AlbumShowDialog();
                    albumShow.setArguments(bundle);
                    FragmentTransaction transaction = activity.beginAnimatedTransaction(true);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    albumShow.show(transaction, "AlbumShowDialog");
                    break;
                }

                case 1:
                    Navigator.openInvestById(activity, msg.getData().getLong("_ID"));
                    break;

                case 2: {
                    String dis = msg.getData().getString("dis");
                    String url = msg.getData().getString("url");
                    String imageUrl = msg.getData().getString("imageUrl");

                    ShareDialog dialog = new ShareDialog(activity, -1, "");
                    dialog.setContent(dis);
                    dialog.setUrl(url);
                    dialog.setImageUrl(imageUrl);
                    dialog.show();
                    break;
                }

                case 3: {
                    int type = msg.getData().getInt("type", 0);
                    String text = msg.getData().getString("msg");
                    // A type of 0, which is also the default, shows an alert; any other value,
                    // such as 1, shows a short toast.
                    if (type == 0) UiUtils.showAlertMessage(text);
                    else UiUtils.showShortToast(text);
                    break;
                }
            }
        }
    };

    /**
     * Page JavaScript calls these methods on a thread other than the main one. Each method
     * therefore only builds a Message with a what code and the current activity, and leaves the UI
     * work to messageHandler.
     */
    class JSConfirm implements Serializable {
        private JSConfirm() {}

        @JavascriptInterface
        public void open(String dialog) {
            Message msg = messageHandler.obtainMessage(0, getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("_DATA", dialog);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @JavascriptInterface
        public void buy(long productId) {
            Message msg = messageHandler.obtainMessage(1, getActivity());
            Bundle bundle = new Bundle();
            bundle.putLong("_ID", productId);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @JavascriptInterface
        public void share(String json) throws Exception {
            // Expects JSON with the keys content, url and imageUrl. A missing key or malformed
            // text throws before any message is sent, so nothing is shown.
            JSONObject jsonObject = new JSONObject(json);
            Message msg = messageHandler.obtainMessage(2, getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("dis", jsonObject.getString("content"));
            bundle.putString("url", jsonObject.getString("url"));
            bundle.putString("imageUrl", jsonObject.getString("imageUrl"));
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @JavascriptInterface
        public void toast(String json) throws Exception {
            // Expects msg and an integer type. For example, {"msg":"Saved","type":1} ends up as a
            // short toast.
            JSONObject jsonObject = new JSONObject(json);
            Message msg = messageHandler.obtainMessage(3, getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("msg", jsonObject.getString("msg"));
            bundle.putInt("type", jsonObject.getInt("type"));
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @JavascriptInterface
        public String getData() {
            // Returns synchronously to the calling script. The result is an empty string when no
            // user is logged in or encryption fails, and otherwise the session token encrypted by
            // Encryptor.
            String data = "";
            if (UserSession.isLoggedIn()) {
                try {
                    data = Encryptor.encrypt(UserSession.getToken(), "CHANGEME");
                } catch (Exception e) {
                }
            }
            return data;
        }
    }
}
