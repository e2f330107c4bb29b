/*
 * Shows the text of a JavaScript alert from the intro page as a short toast on the PayIntro
 * activity. The alert is then left to WebChromeClient's default handling.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.zenbevio.secure.activityproxy.PayIntro;
import com.zenbevio.secure.util.CardNoFormatter;

public class IntroWebChromeClient extends WebChromeClient {
    final PayIntro intro;

    public IntroWebChromeClient(final PayIntro intro) {
        super();
        this.intro = intro;
    }

    @Override
    public boolean onJsAlert(final WebView webView, final String s, final String s2, final JsResult jsResult) {
        // Empty or null alert text shows no toast.
        if (!TextUtils.isEmpty(s2)) {
            CardNoFormatter.showToast(this.intro.activity, s2, Toast.LENGTH_SHORT);
        }
        return super.onJsAlert(webView, s, s2, jsResult);
    }
}
