/*
 * Controls navigation in the PayIntro WebView. When a page finishes loading, a TitleUpdateRunnable
 * is posted to copy its title to the screen. tel: links open the dialer, and every other URL is
 * loaded into the intro's own WebView. SSL errors cancel the load.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbevio.secure.activityproxy.PayIntro;

public class IntroWebViewClient extends WebViewClient {
    final PayIntro intro;

    public IntroWebViewClient(final PayIntro intro) {
        super();
        this.intro = intro;
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
        // Posted rather than run inline, so the title is read after this callback returns.
        webView.post(new TitleUpdateRunnable(this, webView));
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        if (url.startsWith("tel:")) {
            this.intro.launchIntent(new Intent("android.intent.action.DIAL", Uri.parse(url)));
            return true;
        }
        PayIntro.getWebView(this.intro).loadUrl(url);
        return true;
    }
}
