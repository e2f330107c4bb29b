/*
 * Shows one web page in a full-screen WebView. The view's WebViewClient and WebChromeClient both
 * get this proxy and can reach the view through getWebView. The page is the help page under a base
 * URL read from a system property.
 */
package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.ui.StringRes;

import unnamed.IntroWebChromeClient;
import unnamed.IntroWebViewClient;

/**
 * "PayIntro": the gateway's help page on paying by card (gateway URL + "intro.html"); the page's title
 * becomes the screen's.
 */
public class PayIntro extends ActivityProxy {
    private WebView webView;

    public PayIntro(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle(StringRes.defaultTitle);
        webView = new WebView(activity);
        webView.setWebViewClient(new IntroWebViewClient(this));
        webView.setWebChromeClient(new IntroWebChromeClient(this));
        setContentView(webView);
        // The base is joined to "intro.html" as it stands, so it must end with a slash. When the
        // property is unset nothing is loaded and the view stays empty.
        String base = System.getProperty("mars.pay.url");
        if (base != null) {
            webView.loadUrl(base + "intro.html");
        }
    }

    public static WebView getWebView(PayIntro p) {
        return p.webView;
    }
}
