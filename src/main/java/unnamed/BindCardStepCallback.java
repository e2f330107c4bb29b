package unnamed;

/**
 * Step callback that restarts the countdown on success when one exists and records a result flag.
 */
class BindCardStepCallback
	implements com.zenbevio.secure.dialog.ResultCallback
{

	BindCardStepCallback(BindCardCallback bindcardcallback)
	{
		owner = bindcardcallback;
	}

	@Override
	public void onConfirm()
	{
		// The countdown may be absent, so the restart is guarded; the flag is still set.
		if (com.zenbevio.secure.dialog.SmsCodeDialog.getTimer(owner.owner) != null)
		{
			com.zenbevio.secure.dialog.SmsCodeDialog.getTimer(owner.owner).finish();
			com.zenbevio.secure.dialog.SmsCodeDialog.getTimer(owner.owner).start();
		}
		com.zenbevio.secure.dialog.SmsCodeDialog.setSignCode(owner.owner, "1");
	}

	@Override
	public void onCancel()
	{
		com.zenbevio.secure.dialog.SmsCodeDialog.setSignCode(owner.owner, "0");
	}

	final BindCardCallback owner;
}
