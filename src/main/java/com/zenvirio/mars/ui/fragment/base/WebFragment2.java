/*
 * Loads a payment url or an HTML form into an XWebView and follows a card-payment flow by matching
 * page urls. Page callbacks and a background Jsoup fetch both post messages to handler, which runs
 * on the thread that created the fragment. Message 0 hides the loading cover, and message 1 makes
 * the page pass its own HTML to JsBridge through the "local_obj" interface. A payment-success page
 * sets an OK result when its arguments are read, and then back or the "完成" action closes the host.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.XWebView;

import java.io.IOException;

import org.jsoup.nodes.Document;

import org.jsoup.Jsoup;
import unnamed.JsBridge;

@TargetApi(16)
public class WebFragment2 extends BaseFragment {

    private String url;
    private String title;
    private XWebView webView;
    private View progressView;
    private View rootView;

    private boolean fromActivities;
    private int loadingColor;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        fromActivities = arguments.getBoolean("_IS_ACTIVITIES");
        loadingColor = arguments.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
        url = arguments.getString("_DATA");
        title = arguments.getString("_TITLE");
        if (isPaySuccess()) {
            setResult(resultOk, null);
        }
    }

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

                        // On a payment-success page, handleBack switches MainActivity to its mine
                        // tab and finishes the host activity.
                        handleBack();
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
        webView = findView(R.id.webView);
        progressView = findView(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);
        webView.getSettings().setJavaScriptEnabled(true);
        // Named "local_obj" because the script injected for message 1 calls
        // window.local_obj.showSource.
        webView.addJavascriptInterface(new JsBridge(getContext(), webView), "local_obj");
        webView.setWebViewClient(new XWebView.PageWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reaching the card-check page, on start or on finish, sends message 0; the cover
                // is hidden nowhere else in this class.
                if(url.contains("bianmin.chinapay.com/CPPayWeb/trans!checkCard.ac")){
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                // For the name-check page, the same url is fetched again with Jsoup on a new
                // thread, since network I/O may not run on the UI thread. A 3 s timeout or any
                // other IOException is only printed.
                if (url.contains("bianmin.chinapay.com/CPPayWeb/trans!authName.ac")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                document =
                                        Jsoup.connect(url)
                                                .timeout(3000).get();
                                // An element with id "fail" marks a failed check. The WebView may
                                // be touched only on the UI thread, so this thread posts message 1
                                // rather than calling loadUrl itself.
                                if (document.getElementById("fail") != null) {
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }else if(url.contains("bianmin.chinapay.com/CPPayWeb/trans!checkCard.ac")){
                    handler.sendEmptyMessage(0);
                }
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new XWebView.JsDialogChromeClient(webView) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = title;
                    if (!isHidden()) {

                    }
                }
            }
        });

        // http and https urls load directly; any other value is treated as HTML markup and passed
        // through wrapHtml.
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, wrapHtml(url), "text/html", "utf-8", null);
        }
    }

    /**
     * Wraps the markup in a page whose body onload submits the form named rongpaysubmit, so a form
     * passed in the arguments posts itself as soon as it renders. The image-width style is placed
     * before the html element.
     */
    private String wrapHtml(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta charset='utf-8'></head>");
        sb.append("<body onload='javascript:document.all.rongpaysubmit.submit()'>");
        sb.append(url);
        sb.append("</body>");
        sb.append("</html>");
        return "<style> img{width:100%;}</style>" + sb.toString();

    }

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
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBack();
    }

    Document document;
    MainActivity activity;
    View titleView;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment and
     * handles its messages there. Messages 1 and 2 inject the same script, which wraps the page's
     * html innerHTML in head tags and passes it to showSource.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    webView.loadUrl(
                            "javascript:window.local_obj.showSource('<head>'+" +
                                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    break;
                case 2:
                    webView.loadUrl(
                            "javascript:window.local_obj.showSource('<head>'+" +
                                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    break;
                case 0:
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    final class HtmlLogger {
        public void log(String value) {
            Log.d("HTML", value);
        }
    }
}
