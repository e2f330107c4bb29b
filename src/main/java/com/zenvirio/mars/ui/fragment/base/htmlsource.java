/*
 * Renders a supplied HTML form in a WebView and submits it automatically on load, then watches the
 * pages that follow to report an outcome. When the WebView reaches a given result address, the
 * page's HTML is sent back through the local_obj bridge. If that HTML holds the failure marker, a
 * worker thread parses it with Jsoup for the element with id Reason. Every outcome goes through
 * handler, which sets RESULT_DATA with the reason or RESULT_FAIL and closes the page; one other
 * message only hides the progress cover.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;

import org.jsoup.nodes.Document;

import org.jsoup.Jsoup;

public class htmlsource extends BaseFragment {
    private String html;
    private int loadingColor;
    private View rootView;
    private WebView webView;
    private View progressView;

    /**
     * Written on the parsing thread and read by handler after that thread sends its message.
     * failReason stays null when no reason could be extracted.
     */
    Document document = null;
    private String failReason = null;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        html = savedInstanceState.getString("_DATA");
        loadingColor = savedInstanceState.getInt("_LOADING_COLOR", getResources().getColor(R.color.main_color));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_rb, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        progressView = rootView.findViewById(R.id.custom_progressdialog);
        progressView.setBackgroundColor(loadingColor);


        // All WebView setup happens in createView, so the bridge and client are in place before
        // the first load.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SourceBridge(), "local_obj");
        webView.setWebViewClient(new SourceWebViewClient());
        webView.loadDataWithBaseURL(null, buildHtmlPage(html), "text/html", "utf-8", null);

        return rootView;
    }


    /**
     * cxt must contain a form with the name used in the onload script, because that script submits
     * the form as soon as the body loads; without the form, nothing is submitted. The image-width
     * style goes before the html tag.
     */
    private String buildHtmlPage(String cxt) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head><meta charset='utf-8'></head>");
        builder.append("<body onload='javascript:document.all.rongpaysubmit.submit()'>");//页面加载后执行这段脚本提交背景脚本中的表单数据
        builder.append(cxt);
        builder.append("</body>").append("</html>");
        return "<style> img{width:100%;}</style>" + builder.toString();
    }

    // 供JS调用的方法，参数为页面的全部html内容
    final class SourceBridge {

        @JavascriptInterface
        public void showSource(final String source) {
            if (source.contains("认证失败")) { // 先判断是否进入认证失败页面
                // 在线程中解析html，取出失败原因
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If no element has id Reason, getElementById returns null and text()
                            // throws. The catch still sends message 1, so the caller gets a result
                            // either way.
                            document = Jsoup.parse(source);
                            failReason = document.getElementById("Reason").text();

                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            } else {
                // A page without the marker counts as a plain failure (message 2), and no reason
                // is extracted.
                handler.sendEmptyMessage(2);
            }

        }
    }

    final class SourceWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //强制在本页面打开
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            //如果有一个页面加载进度条没有退出，这里将其退出
            if (url.contains("bianmin.chinapay.com/CPPayWeb/trans!checkCard.ac")) {
                handler.sendEmptyMessage(0);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Only this address triggers the dump. The innerHTML is wrapped in head tags and
            // passed to showSource as one string.
            if (url.contains("bianmin.chinapay.com/CPPayWeb/trans!authName.ac")) {
                // 把整页html回传给showSource
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
            super.onPageFinished(view, url);
        }

    }

    /**
     * Created together with the fragment, so it uses the looper of the thread that creates the
     * fragment; the worker thread and the bridge reach the views only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 隐藏加载进度
                    progressView.setVisibility(View.GONE);
                    break;
                case 1:
                    // 返回认证失败原因
                    Bundle fb = new Bundle();
                    // Concatenating with "" turns a null failReason into the text "null", so
                    // result_ff is always present. For example, a failed parse reports "null".
                    fb.putString("result_ff", "" + failReason);
                    setResult(RESULT_DATA, fb);
                    webView.goBack();
                    finish();
                    break;
                case 2:
                    setResult(BaseFragment.RESULT_FAIL, null);
                    webView.goBack();
                    finish();
                    break;
            }
        }

    };
}
