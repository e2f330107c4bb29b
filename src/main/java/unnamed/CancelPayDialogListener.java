package unnamed;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/**
 * Back or outside cancel reports the same user-cancel result as the cancel button, but without
 * closing the dialog itself.
 */
public class CancelPayDialogListener
	implements android.content.DialogInterface.OnCancelListener
{

	public CancelPayDialogListener(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog)
	{
		owner = banksmsdialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		com.zenbevio.secure.dialog.BankSmsDialog.getOrder(owner).onResult(
				new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
	}

	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
