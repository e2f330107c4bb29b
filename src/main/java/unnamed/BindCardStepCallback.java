package unnamed;

/**
 * Step callback that restarts the countdown on success when one exists and records a result flag.
 */
class BindCardStepCallback
	implements com.zenbevio.secure.c.t
{

	BindCardStepCallback(BindCardCallback bindcardcallback)
	{
		owner = bindcardcallback;
	}

	@Override
	public void a()
	{
		// The countdown may be absent, so the restart is guarded; the flag is still set.
		if (com.zenbevio.secure.c.az.j(owner.owner) != null)
		{
			com.zenbevio.secure.c.az.j(owner.owner).finish();
			com.zenbevio.secure.c.az.j(owner.owner).start();
		}
		com.zenbevio.secure.c.az.a(owner.owner, "1");
	}

	@Override
	public void b()
	{
		com.zenbevio.secure.c.az.a(owner.owner, "0");
	}

	final BindCardCallback owner;
}
