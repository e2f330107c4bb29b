/*
 * Closes the SMS proxy's screen with RESULT_OK (-1) once the pay task reports success.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.SmsProxy;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.task.PayTask;

import org.json.JSONObject;

public class PayResultCallback2 extends PayTask {
    final SmsProxy proxy;

    public PayResultCallback2(final SmsProxy proxy, final Context context, final BankCardGroup bankCardGroup, final String s) {
        super(context, bankCardGroup, s);
        this.proxy = proxy;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // The PayTask's own success handling runs first, so it completes before the activity
        // finishes.
        super.onSuccess(jsonObject);
        this.proxy.activity.setResult(-1);
        this.proxy.finish();
    }
}
