/*
 * When the dialog it listens to is cancelled, sends the helper's payment info a PayResult with
 * ret_code 1006 and its fixed message.
 */
package unnamed;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

//onCancel Listener
public class PayCancelListener2 implements DialogInterface.OnCancelListener {
    final com.zenbevio.secure.dialog.PatternLockHelper host;
    
    public PayCancelListener2(com.zenbevio.secure.dialog.PatternLockHelper host) {
        super();
        this.host = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        com.zenbevio.secure.dialog.PatternLockHelper.getPaymentInfo(this.host).onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
    }
}
