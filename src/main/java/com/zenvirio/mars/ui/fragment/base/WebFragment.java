/*
 * Hosts a web page or raw HTML in an XWebView with a title bar, a JavaScript bridge named "mars"
 * and an optional share button. readArguments reads the url, requests share info for it and, for a
 * payment-success page, sets an OK result; initViews then configures the WebView and loads the
 * content. The share button is set up both from the share-info callback and from a call posted 200
 * ms after initViews, so it appears whichever finishes first. A "login_success" event adds the
 * user's phone and app version to the url and reloads it.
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
import com.zenvirio.mars.bean.AdvertiseBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.XWebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AppConfig2;
import unnamed.JsBridge;
import unnamed.NetworkTask;
import unnamed.ShareDialog;
import unnamed.TitleBar;
import unnamed.UserSession;

@TargetApi(16)
public class WebFragment extends BaseFragment {

    private String url;
    private String title;
    private String type;
    private XWebView webView;
    private View progressView;

    /**
     * Share data filled by fetchShareInfo; while it is null no share button is added.
     */
    private AdvertiseBean advertise = null;
    private View rootView;

    /**
     * Null until initViews runs; the share-info callback checks it to learn whether the views
     * exist yet.
     */
    TitleBar titleBar = null;
    View titleBarView;

    private boolean fromActivities;
    private int loadingColor;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        fromActivities = arguments.getBoolean("_IS_ACTIVITIES");
        loadingColor = arguments.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
        type = arguments.getString("_TYPE");
        url = arguments.getString("_DATA");
        title = arguments.getString("_TITLE");
        // A payment-success page reports resultOk to the caller as soon as the arguments are read,
        // before anything loads.
        if (isPaySuccess()) {
            setResult(resultOk, null);
        }
        // Started before the views exist; this is why its callback checks titleBar for null.
        fetchShareInfo();
    }

    /**
     * True when url contains the fixed payment-success page prefix; the title bar actions and back
     * handling depend on it.
     */
    private boolean isPaySuccess() {
        return url != null && url.contains("https://wap.youdingkeji.com/AppBlock/paysuccess?content=");
    }

    @Override
    protected void setupActivity(BaseActivity activity) {
        super.setupActivity(activity);
        if (isPaySuccess()) {
            activity.setLeftVisible(false);
            activity.setRightAction("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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
        rootView = inflater.inflate(R.layout.fragment_web, container, false);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View contentView) {
        // Registered here and unregistered in onDestroy, so loginSuccess receives events for the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        titleBar = new TitleBar(contentView).setTitle(title).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });
        titleBarView = titleBar.build();
        webView = findView(R.id.webView);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages never come from cache, so every load, including the reload after login, goes to
        // the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach JsBridge through the global name "mars".
        webView.addJavascriptInterface(new JsBridge(getContext(), webView), "mars");

        webView.setWebViewClient(new XWebView.PageWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new XWebView.JsDialogChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The first title is stored in pageTitle and shown only while the fragment is
                // visible; every later title is shown unconditionally.
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    if (!isHidden()) {
                        titleBar.setTitle(pageTitle);
                    }
                } else {
                    titleBar.setTitle(title);
                }
            }
        });

        loadContent();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                setupShareButton(titleBar);
            }
        };
        // Covers the case where share info arrived before titleBar was built and its callback
        // therefore skipped the button.
        uiHandler.postDelayed(runnable, 200);
    }

    /**
     * An http or https url is loaded directly. Anything else, including a value with no scheme, is
     * treated as HTML and rendered with full-width images, and the loading cover is hidden right
     * away.
     */
    private void loadContent() {
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, wrapHtml(url), "text/html", "utf-8", null);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prefixes a style rule that stretches every image to the page width; the argument is HTML
     * content, not a URL.
     */
    private String wrapHtml(String url) {
        return "<style> img{width:100%;}</style>" + url;

    }

    /**
     * A payment-success page always leaves the screen, switching MainActivity to its mine tab when
     * that activity is still open. Other pages first step back through web history, and only when
     * no history is left do they fall through to the default handling.
     */
    @Override
    protected boolean handleBack() {
        if (isPaySuccess()) {
            MainActivity mainActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
            if (mainActivity != null) {
                mainActivity.switchTabDelayed(MainActivity.TAB_MINE);
            }
            hostActivity.finish();
            return true;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBack();
    }

    @Subscriber(tag = "login_success")
    private void loginSuccess(String code) {
        if (code.equals("001")) {
            url = url.replace("&amp;", "&");
            if (url.contains("?")) {
                url = url + "&mobile=" + UserSession.getPhone() + "&version=" + AppConfig2.appVersion;
            } else {
                url = url + "?mobile=" + UserSession.getPhone() + "&version=" + AppConfig2.appVersion;
            }
            loadContent();
        }
    }


    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    //获取分享信息
    private void fetchShareInfo() {
        // Skipped for an empty or null url. A null response leaves any earlier advertise in place
        // but still triggers setupShareButton.
        if (!TextUtils.isEmpty(url)) {
            Task.getShareUrl(new NetworkTask<>(context), url, new NetworkTask.ResponseHandler<AdvertiseBean>() {
                @Override
                public void onSuccess(AdvertiseBean response) {
                    if (response != null) {
                        advertise = response;
                    }
                    if (titleBar != null) {
                        setupShareButton(titleBar);
                    }
                }
            });
        }
    }

    //分享
    private void setupShareButton(TitleBar titleBar) {
        // The share icon appears only when getShareable() returns 1.
        if (advertise != null && advertise.getShareable() == 1) {
            titleBar.setRightIcon(R.mipmap.icon_share).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = advertise.getRegistUrl();
                    String title = advertise.getShareTitle();
                    String subTitle = advertise.getShareContent();
                    // The link is read at click time; when it is empty, a toast is shown instead
                    // of the dialog.
                    if (!TextUtils.isEmpty(url)) {
                        url = buildShareUrl(url);
                        ShareDialog dialog = new ShareDialog(context,
                                6, url, title, subTitle);
                        dialog.setLoginTime(UserSession.getLoginTime() + "");
                        dialog.show();
                    } else {
                        WebFragment.this.showToast("分享链接为空");
                    }
                }
            });
        }
    }

    //  & 为&amp的转译结果
    private String buildShareUrl(String url) {
        // Like loginSuccess, this unescapes "&amp;" and adds phone, token and app version as mo,
        // to and ver, using "?" or "&" depending on whether the url already has a query.
        url = url.replace("&amp;", "&");
        if (url.contains("?")) {
            url = url + "&mo=" + UserSession.getPhone() + "&to=" + UserSession.getToken() + "&ver=" + AppConfig2.appVersion;
        } else {
            url = url + "?mo=" + UserSession.getPhone() + "&to=" + UserSession.getToken() + "&ver=" + AppConfig2.appVersion;
        }
        return url;
    }
}
