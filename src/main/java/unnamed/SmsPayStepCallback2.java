package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * Step callback for the follow-up dialog: success reopens the SMS dialog, failure only records the
 * flag.
 */
class SmsPayStepCallback2
	implements com.zenbevio.secure.c.t
{

	SmsPayStepCallback2(PayProcessCallback payprocesscallback)
	{
		owner = payprocesscallback;
	}

	@Override
	public void a()
	{
		// Same order as the parent callback: start the timer, close any showing dialog, then build
		// and show the new one.
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.c.an.l(owner.owner) != null && com.zenbevio.secure.c.an.l(owner.owner).c())
		{
			com.zenbevio.secure.c.an.l(owner.owner).b();
		}
		com.zenbevio.secure.c.an
				.a(
						owner.owner,
						new com.zenbevio.secure.c.bi(
								owner.f,
								owner.e,
								com.zenbevio.secure.c.an
										.b(owner.owner),
								owner.e.b().t, ""));
		com.zenbevio.secure.c.an.l(owner.owner).a();
		// Flag "1" is recorded after the dialog is shown; "0" marks the failure path.
		com.zenbevio.secure.c.an.a(owner.owner, "1");
	}

	@Override
	public void b()
	{
		com.zenbevio.secure.c.an.a(owner.owner, "0");
	}

	final PayProcessCallback owner;
}
