/*
 * Handles the outcomes of a bank card pay task for BankCardDialog. Success and a plain result
 * close the dialog, then pass the outcome on. A failure leaves the dialog open and starts
 * BaseActivity on the "PayFailure" proxy with the result, its code and its message. Password-input
 * and pending callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public class PayFailureCallback2 extends com.zenbevio.secure.task.BankCardPayTask {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public PayFailureCallback2(com.zenbevio.secure.dialog.BankCardDialog host, Context context, com.zenbevio.secure.model.BankCardGroup group, BankCard card, String requestNo) {
        super(context, group, card, requestNo);
        this.host = host;
    }

    @Override
    public void onPaySuccess() {
        // Both paths call host.dismiss() before passing on the outcome.
        this.host.dismiss();
        com.zenbevio.secure.dialog.BankCardDialog.getListener(this.host).onConfirm();
    }

    @Override
    public void onPayResult(PayResult result) {
        this.host.dismiss();
        // Unlike onPaySuccess, the result goes to the task's own listener rather than to the
        // host's listener.
        this.listener.onResult(result);
    }

    @Override
    public void onPayFailed(PayResult payResult, String retCode) {
        Intent intent = new Intent(this.context, BaseActivity.class);
        Bundle bundle = new Bundle();
        // The PayResult travels as a Parcelable inside a Bundle, while the code and message go in
        // as plain string extras.
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        // Started from the task's context rather than the host dialog, and not for a result.
        this.context.startActivity(intent);
    }

    @Override
    public void onPasswordInput(String rsaPassword) {
    }

    @Override
    public void onPending(JSONObject body) {
    }
}
