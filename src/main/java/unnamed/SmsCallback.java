package unnamed;

import com.zenbevio.secure.dialog.PaymentDialogController;
import com.zenbevio.secure.dialog.ResultCallback;
import com.zenbevio.secure.dialog.SmsCodeDialog;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * Handles the user's answer in the pending dialog.
 */
class SmsCallback implements ResultCallback
{
    final SmsPayCallback3 callback;

    SmsCallback(final SmsPayCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // A cancel sets the sign code to "0" and opens no SMS dialog.
        PaymentDialogController.setSignCode(this.callback.controller, "0");
    }

    @Override
    public void onConfirm() {
        // A confirm starts countdown 3, shows the SMS code dialog, and sets the sign code to "1"
        // after that. An earlier SMS dialog is closed first, before the countdown starts.
        if (PaymentDialogController.getSmsDialog(this.callback.controller) != null) {
            PaymentDialogController.getSmsDialog(this.callback.controller).dismiss();
        }
        SendSmsTimeCount.getTimeCount(3).start();
        PaymentDialogController.setSmsDialog(this.callback.controller, new SmsCodeDialog(this.callback.context, this.callback.listener, PaymentDialogController.getSelectedCard(this.callback.controller), this.callback.listener.getTradeInfo().payType, PaymentDialogController.getExtraResult(this.callback.controller)));
        PaymentDialogController.getSmsDialog(this.callback.controller).show();
        PaymentDialogController.setSignCode(this.callback.controller, "1");
    }
}
