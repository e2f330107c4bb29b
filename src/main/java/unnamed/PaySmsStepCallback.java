package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * Follow-up step callback: success reopens the SMS dialog and sets flag "1"; failure sets "0".
 */
class PaySmsStepCallback
	implements com.zenbevio.secure.c.t
{

	PaySmsStepCallback(PaySmsCallback paysmscallback)
	{
		owner = paysmscallback;
	}

	@Override
	public void a()
	{
		// Timer start, close, rebuild and show keep the same order as the parent callback.
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.c.az.e(owner.owner) != null && com.zenbevio.secure.c.az.e(owner.owner).c())
		{
			com.zenbevio.secure.c.az.e(owner.owner).b();
		}
		com.zenbevio.secure.c.az
				.a(
						owner.owner,
						new com.zenbevio.secure.c.bi(
								owner.f,
								owner.e,
								com.zenbevio.secure.c.az
										.f(owner.owner),
								owner.e.b().t,
								com.zenbevio.secure.c.az.g(owner.owner)));
		com.zenbevio.secure.c.az.e(owner.owner).a();
		com.zenbevio.secure.c.az.a(owner.owner, "1");
	}

	@Override
	public void b()
	{
		com.zenbevio.secure.c.az.a(owner.owner, "0");
	}

	final PaySmsCallback owner;
}
