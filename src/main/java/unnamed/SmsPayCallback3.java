/*
 * Drives the payment dialog through a bank card payment task. A pending reply opens a
 * BankCardDialog carrying the reply's add_pay_para and attaches an SmsCallback to it. A success
 * starts SMS countdown 3 and opens an SmsCodeDialog for the selected card and trade pay type,
 * which is stored on the controller. A failure starts BaseActivity as the "PayFailure" screen.
 * Every pay result is passed on to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.dialog.PaymentDialogController;
import com.zenbevio.secure.dialog.SmsCodeDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankCardPayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class SmsPayCallback3 extends BankCardPayTask {
    final PaymentDialogController controller;

    public SmsPayCallback3(final PaymentDialogController controller, final Context context, final BankCardGroup bankCardGroup, final BankCard bankCard, final String s) {
        super(context, bankCardGroup, bankCard, s);
        this.controller = controller;
    }

    @Override
    public void onPasswordInput(final String s) {
    }

    @Override
    public void onPayFailed(final PayResult payResult, final String s) {
        final Intent intent = new Intent(this.context, BaseActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", payResult);
        intent.putExtra("PAY_RESULT_RETCODE", s);
        intent.putExtra("PAY_RESULT_RETMSG", payResult.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    @Override
    public void onPayResult(final PayResult result) {
        this.listener.onResult(result);
    }

    @Override
    public void onPaySuccess() {
        // The countdown starts before the dialog is built and shown, the same order that
        // SmsCallback.onConfirm uses.
        SendSmsTimeCount.getTimeCount(3).start();
        PaymentDialogController.setSmsDialog(this.controller, new SmsCodeDialog(this.context, this.listener, PaymentDialogController.getSelectedCard(this.controller), this.listener.getTradeInfo().payType, PaymentDialogController.getExtraResult(this.controller)));
        PaymentDialogController.getSmsDialog(this.controller).show();
    }

    @Override
    public void onPending(final JSONObject jsonObject) {
        // The dialog is stored on the controller as its callback before it is shown.
        PaymentDialogController.setCallback(this.controller, new BankCardDialog(this.context, this.listener, PaymentDialogController.getSelectedCard(this.controller), this.listener.getTradeInfo().payType, PaymentDialogController.getExtraResult(this.controller), jsonObject.optString("add_pay_para")));
        PaymentDialogController.getCallback(this.controller).show();
        // The listener is attached after show(). SmsCallback later reads this task's controller,
        // context and listener fields.
        PaymentDialogController.getCallback(this.controller).setListener(new SmsCallback(this));
    }
}
