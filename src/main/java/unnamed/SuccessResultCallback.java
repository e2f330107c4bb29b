/*
 * When the success task succeeds, the pattern proxy shows the pay-success toast, sets RESULT_OK
 * (-1) and finishes.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.PatternProxy;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.res.StringRes;
import com.zenbevio.secure.task.SuccessTask;
import com.zenbevio.secure.util.CardNoFormatter;

import org.json.JSONObject;

public class SuccessResultCallback extends SuccessTask {
    final PatternProxy proxy;

    public SuccessResultCallback(final PatternProxy proxy, final Context context, final BankCardGroup bankCardGroup, final String s) {
        super(context, bankCardGroup, s);
        this.proxy = proxy;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // SuccessTask.onSuccess is not called here. A duration of 0 is Toast.LENGTH_SHORT.
        CardNoFormatter.showToast(this.proxy.activity, StringRes.PAY_SUCCESS, 0);
        this.proxy.activity.setResult(-1);
        this.proxy.finish();
    }
}
