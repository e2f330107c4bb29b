/*
 * Shows a fixed web address in a JavaScript-enabled XWebView that exposes a JsBridge to page
 * scripts as "android", and keeps a progress cover on screen until the first page finishes.
 * initArguments sets the URL and title, initViews wires the page clients and loads the URL, and a
 * login_success EventBus event adds the phone number and app version to the URL and reloads it. On
 * the payment-success page, the fragment reports RESULT_OK at once and shows a done action instead
 * of the left button. Back then closes the activity after asking MainActivity to switch to
 * TAB_MINE; on any other page, back first walks the web history.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.XWebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AppConfig2;
import unnamed.JsBridge;
import unnamed.UserSession;

@TargetApi(16)
public class WebFragmentNew extends BaseFragment {
    View contentView;

    private View progressView;
    private XWebView webView;

    private boolean isActivities;
    private String url;
    private int loadingColor;
    private View rootView;
    private String title;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);

        isActivities = savedInstanceState.getBoolean("_IS_ACTIVITIES");
        // Uses the main_color resource when no _LOADING_COLOR argument was given; initViews later
        // paints the progress cover with this colour.
        loadingColor = savedInstanceState.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
        url = "https://www.lending.example";
        title = "";
        // Because the result is set before any page loads, the caller gets RESULT_OK even if the
        // user leaves at once.
        if (isPaySuccessPage()) setResult(BaseFragment.RESULT_OK, null);
    }

    private boolean isPaySuccessPage() {
        // Matches by substring, so any content after the prefix still counts as the success page;
        // a null url never matches.
        return url != null && url.contains("https://wap.paygateway.example/AppBlock/paysuccess?content=");
    }

    @Override
    protected void initActivity(BaseActivity activity) {
        super.initActivity(activity);
        if (isPaySuccessPage()) {
            activity.setLeftVisible(false);
            // The done action calls onBackPressed, so done and back share one exit path.
            activity.setRightAction("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_history, container, false);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View view) {
        // This registration pairs with the unregister in onDestroy; without it loginSuccess is
        // never delivered.
        EventBus.getDefault().register(this);

        webView = findView(R.id.webView);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every load fetches fresh content instead of a cached copy, and that
        // includes the reload after login.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsBridge(getContext(), webView), "android");
        webView.setWebViewClient(new XWebView.PageWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hides the progress cover when any page finishes; nothing shows it again, so
                // later navigations load without it.
                progressView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new XWebView.JsDialogChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Fills titleText only while it is still empty, so the first title received is
                // kept and later pages do not replace it.
                if (TextUtils.isEmpty(titleText)) titleText = s;
            }
        });

        reloadPage();
    }

    /**
     * Loads whatever the url field holds at the time; loginSuccess changes url and then calls this
     * again.
     */
    private void reloadPage() {
        Uri.parse(url).getScheme();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, so the EventBus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private String addImageStyle(String cxt) {
        StringBuilder builder = new StringBuilder();
        builder.append("<style> img{width:100%;}</style>");
        builder.append(cxt);
        return builder.toString();
    }

    @Override
    protected boolean onBackPressed() {
        if (isPaySuccessPage()) {
            // Finds MainActivity by its simple class name; if it is not found, only the tab switch
            // is skipped and the current activity still finishes.
            MainActivity mainActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
            if (mainActivity != null) mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
            activity.finish();
            return true;
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Subscriber(tag = "login_success")
    private void loginSuccess(String s) {
        // Acts only on the status "001" and ignores any other value. Example: "a?x=1&amp;y=2"
        // becomes "a?x=1&y=2&mobile=<phone>&version=<appVersion>", while a url without "?" gets
        // "?mobile=..." instead. Each later event appends the parameters again.
        if (s.equals("001")) {
            url = url.replace("&amp;", "&");
            if (url.contains("?")) {
                url += "&mobile=" + UserSession.getPhone() + "&version=" + AppConfig2.appVersion;
            } else {
                url += "?mobile=" + UserSession.getPhone() + "&version=" + AppConfig2.appVersion;
            }
            reloadPage();
        }
    }
}
