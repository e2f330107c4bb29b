/*
 * Handles the pattern verify task for a PatternProxy. A failure runs the base failure handling and
 * then clears the drawn pattern. A success finishes the proxy. It first sets RESULT_OK with
 * intentValue as an extra, but only when the proxy's mode is "VERIFY".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activityproxy.PatternProxy;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.task.VerifyTask;

import org.json.JSONObject;

public class VerifyResultCallback extends VerifyTask {
    final PatternProxy proxy;
    private final String intentValue;

    public VerifyResultCallback(final PatternProxy proxy, final Context context, final BankCardGroup bankCardGroup, final String s, final String intentValue) {
        super(context, bankCardGroup, s);
        this.proxy = proxy;
        this.intentValue = intentValue;
    }

    @Override
    public void onFailure(final JSONObject jsonObject, final String s, final String s2) {
        super.onFailure(jsonObject, s, s2);
        PatternProxy.getPatternView(this.proxy).clearPattern();
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // In any other mode the screen finishes without a result being set here.
        if (PatternProxy.getMode(this.proxy).equals("VERIFY")) {
            final Intent intent = new Intent();
            intent.putExtra("", this.intentValue);
            this.proxy.activity.setResult(-1, intent);
        }
        this.proxy.finish();
    }
}
