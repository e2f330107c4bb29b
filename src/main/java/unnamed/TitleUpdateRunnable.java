/*
 * Runs after an intro page finishes loading and copies the WebView's current title to the PayIntro
 * screen, unless that title is null or empty.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

class TitleUpdateRunnable implements Runnable
{
    final IntroWebViewClient client;
    private final WebView webView;

    TitleUpdateRunnable(final IntroWebViewClient client, final WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        final String title = this.webView.getTitle();
        if (!TextUtils.isEmpty(title)) {
            this.client.intro.setTitle(title);
        }
    }
}
