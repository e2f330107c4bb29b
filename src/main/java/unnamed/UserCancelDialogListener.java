package unnamed;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/**
 * Cancelling the dialog reports a user-cancel result with code 1006 to the owner's result
 * receiver.
 */
public class UserCancelDialogListener
	implements android.content.DialogInterface.OnCancelListener
{

	public UserCancelDialogListener(com.zenbevio.secure.dialog.SmsVerifyController smsverifycontroller)
	{
		owner = smsverifycontroller;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		com.zenbevio.secure.dialog.SmsVerifyController.getOrder(owner).onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
	}

	final com.zenbevio.secure.dialog.SmsVerifyController owner;
}
