package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

class PaySmsStepCallback
	implements com.zenbevio.secure.dialog.ResultCallback
{

	PaySmsStepCallback(PaySmsCallback paysmscallback)
	{
		owner = paysmscallback;
	}

	@Override
	public void onConfirm()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner.owner) != null && com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner.owner).isShowing())
		{
			com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner.owner).dismiss();
		}
		// The context and listener come from the owning pay task, since this callback holds no
		// context of its own.
		com.zenbevio.secure.dialog.SmsCodeDialog
				.setHandler(
						owner.owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(
								owner.context,
								owner.listener,
								com.zenbevio.secure.dialog.SmsCodeDialog.getSelectedCard(owner.owner),
								owner.listener.getTradeInfo().payType,
								com.zenbevio.secure.dialog.SmsCodeDialog.getToken(owner.owner)));
		com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner.owner).show();
		com.zenbevio.secure.dialog.SmsCodeDialog.setSignCode(owner.owner, "1");
	}

	@Override
	public void onCancel()
	{
		com.zenbevio.secure.dialog.SmsCodeDialog.setSignCode(owner.owner, "0");
	}

	final PaySmsCallback owner;
}
