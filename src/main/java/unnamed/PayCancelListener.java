/*
 * When the payment dialog is cancelled, reports a PayResult to the controller's order callback.
 * The result carries ret_code 1006 and a user-cancelled message.
 */
package unnamed;

import android.content.DialogInterface;

import com.zenbevio.secure.dialog.PaymentDialogController;
import com.zenbevio.secure.model.PayResult;

public class PayCancelListener implements DialogInterface.OnCancelListener {
    final PaymentDialogController controller;

    public PayCancelListener(final PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        PaymentDialogController.getOrder(this.controller).onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
