/*
 * Supplies the PayProxy's reactions to a bank card payment task. A pending reply sets the proxy's
 * flag to "1" and records the reply's add_pay_para in the order's payParams. It then applies that
 * value to the proxy and shows ret_msg. A pay failure opens BaseActivity as the "PayFailure"
 * screen with the result, code and message. Failures whose code starts with 7003 also close the
 * proxy's activity, and binary_help text is stored on the proxy. Pay results, success and password
 * input are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankCardPayTask;

import java.util.HashMap;

import org.json.JSONObject;

public class PayFailureCallback extends BankCardPayTask {
    final PayProxy proxy;

    public PayFailureCallback(final PayProxy proxy, final Context context, final BankCardGroup bankCardGroup, final BankCard bankCard, final int n) {
        super(context, bankCardGroup, bankCard, n);
        this.proxy = proxy;
    }

    @Override
    public void onBinaryHelp(final JSONObject jsonObject) {
        PayProxy.setBinaryHelp(this.proxy, jsonObject.optString("binary_help", ""));
    }

    @Override
    public void onFailure(final JSONObject jsonObject, final String s, final String s2) {
        super.onFailure(jsonObject, s, s2);
        // The isFinish check skips closing an activity that is already finishing.
        if (s.startsWith("7003") && !PayProxy.getActivity(this.proxy).isFinish()) {
            PayProxy.getActivity(this.proxy).finish();
        }
    }

    @Override
    public void onPayFailed(final PayResult payResult, final String s) {
        final Intent intent = new Intent(this.proxy.activity, BaseActivity.class);
        final Bundle bundle = new Bundle();
        // The PayResult travels as a Parcelable in a Bundle, while the code and message are plain
        // String extras.
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", s);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        this.proxy.launchIntent(intent);
    }

    @Override
    public void onPayResult(final PayResult payResult) {
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onPasswordInput(final String s) {
    }

    @Override
    public void onPending(final JSONObject jsonObject) {
        PayProxy.setFlag(this.proxy, "1");
        // payParams is created on first use so that the put below cannot hit null.
        if (PayProxy.getOrder(this.proxy).payParams == null) {
            PayProxy.getOrder(this.proxy).payParams = new HashMap<String, String>();
        }
        // The key is the pay info's index followed by its type, so index 2 with type "A" gives the
        // key "2A".
        PayProxy.getOrder(this.proxy).payParams.put(new StringBuilder(String.valueOf(PayProxy.getPayInfo(this.proxy).index)).append(PayProxy.getPayInfo(this.proxy).type).toString(), jsonObject.optString("add_pay_para", ""));
        PayProxy.applyPayParams(this.proxy, true, jsonObject.optString("add_pay_para", ""));
        PayProxy.getMessageView(this.proxy).setText(jsonObject.optString("ret_msg", ""));
        PayProxy.getMessageView(this.proxy).setVisibility(View.VISIBLE);
    }
}
