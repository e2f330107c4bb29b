package unnamed;

import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * On success the step callback rebuilds and shows the SMS dialog and sets flag "1"; on failure it
 * sets "0".
 */
class PayFlowStepCallback
	implements com.zenbevio.secure.c.t
{

	PayFlowStepCallback(PayFlowCallback payflowcallback)
	{
		owner = payflowcallback;
	}

	@Override
	public void a()
	{
		// Keeps the parent's order: timer, close a showing dialog, rebuild, show.
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.c.bi.e(owner.owner) != null && com.zenbevio.secure.c.bi.e(owner.owner).c())
		{
			com.zenbevio.secure.c.bi.e(owner.owner).b();
		}
		com.zenbevio.secure.c.bi
				.a(
						owner.owner,
						new com.zenbevio.secure.c.bi(
								owner.f,
								owner.e,
								com.zenbevio.secure.c.bi
										.f(owner.owner),
								owner.e.b().t, ""));
		com.zenbevio.secure.c.bi.e(owner.owner).a();
		com.zenbevio.secure.c.bi.a(owner.owner, "1");
	}

	@Override
	public void b()
	{
		com.zenbevio.secure.c.bi.a(owner.owner, "0");
	}

	final PayFlowCallback owner;
}
