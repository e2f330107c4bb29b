package unnamed;

import java.util.Locale;

/**
 * Step callback that refreshes the sent-to message and restarts or stops the owner's countdown.
 */
class CountdownSmsStepCallback
	implements com.zenbevio.secure.c.t
{

	CountdownSmsStepCallback(CountdownSmsPayCallback countdownsmspaycallback, String s)
	{
		owner = countdownsmspaycallback;
		mobileNo = s;
	}

	@Override
	public void a()
	{
		com.zenbevio.secure.c.an.d(owner.owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.d.am.au, new Object[] { mobileNo }));
		com.zenbevio.secure.c.an.a(owner.owner, "1");
		// The countdown is finished before it starts again, so a running timer restarts from its
		// full length.
		com.zenbevio.secure.c.an.c(owner.owner).finish();
		com.zenbevio.secure.c.an.c(owner.owner).start();
	}

	@Override
	public void b()
	{
		com.zenbevio.secure.c.an.a(owner.owner, "0");
		// Stops the countdown on failure so the send button does not stay locked.
		com.zenbevio.secure.c.an.c(owner.owner).finish();
	}

	final CountdownSmsPayCallback owner;
	private final String mobileNo;
}
