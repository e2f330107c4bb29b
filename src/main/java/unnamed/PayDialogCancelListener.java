/*
 * On cancel, reports a PayResult with ret_code 1006 to the host's payment info only when
 * isConfirmed returns true. It then calls the host listener's onCancel in both cases.
 */
package unnamed;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

//onCancel listener
public class PayDialogCancelListener implements DialogInterface.OnCancelListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public PayDialogCancelListener(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (com.zenbevio.secure.dialog.BankCardDialog.isConfirmed(this.host)) {
            com.zenbevio.secure.dialog.BankCardDialog.getPaymentInfo(this.host).onResult(
                    new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
        }
        com.zenbevio.secure.dialog.BankCardDialog.getListener(this.host).onCancel();
    }
}
