package unnamed;

import java.util.Locale;

class CountdownSmsStepCallback
	implements com.zenbevio.secure.dialog.ResultCallback
{

	CountdownSmsStepCallback(CountdownSmsPayCallback countdownsmspaycallback, String s)
	{
		owner = countdownsmspaycallback;
		mobileNo = s;
	}

	@Override
	public void onConfirm()
	{
		com.zenbevio.secure.dialog.SmsVerifyController.getAmountView(owner.owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.ui.StringRes.smsSentTipFormat, new Object[] { mobileNo }));
		com.zenbevio.secure.dialog.SmsVerifyController.setSignCode(owner.owner, "1");
		// Calling finish before start resets a countdown that is still running, rather than
		// starting a second one.
		com.zenbevio.secure.dialog.SmsVerifyController.getTimer(owner.owner).finish();
		com.zenbevio.secure.dialog.SmsVerifyController.getTimer(owner.owner).start();
	}

	@Override
	public void onCancel()
	{
		com.zenbevio.secure.dialog.SmsVerifyController.setSignCode(owner.owner, "0");
		com.zenbevio.secure.dialog.SmsVerifyController.getTimer(owner.owner).finish();
	}

	final CountdownSmsPayCallback owner;
	private final String mobileNo;
}
