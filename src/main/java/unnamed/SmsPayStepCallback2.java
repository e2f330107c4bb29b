package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

class SmsPayStepCallback2
	implements com.zenbevio.secure.dialog.ResultCallback
{

	SmsPayStepCallback2(PayProcessCallback payprocesscallback)
	{
		owner = payprocesscallback;
	}

	@Override
	public void onConfirm()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner.owner) != null && com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner.owner).isShowing())
		{
			com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner.owner).dismiss();
		}
		// The context and listener belong to the pay task that created this callback and are read
		// through its fields.
		com.zenbevio.secure.dialog.SmsVerifyController
				.setSmsDialog(
						owner.owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(
								owner.context,
								owner.listener,
								com.zenbevio.secure.dialog.SmsVerifyController.getSelectedCard(owner.owner),
								owner.listener.getTradeInfo().payType, ""));
		com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner.owner).show();
		com.zenbevio.secure.dialog.SmsVerifyController.setSignCode(owner.owner, "1");
	}

	@Override
	public void onCancel()
	{
		com.zenbevio.secure.dialog.SmsVerifyController.setSignCode(owner.owner, "0");
	}

	final PayProcessCallback owner;
}
