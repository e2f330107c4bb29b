package unnamed;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * Card-binding request callback that reacts only to the follow-up response; all other hooks are
 * left empty.
 */
public class BindCardCallback
	extends com.zenbevio.secure.f.m
{

	public BindCardCallback(com.zenbevio.secure.c.az smscodedialog, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, int i)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = smscodedialog;
	}

	@Override
	public void a(String s)
	{
	}

	@Override
	public void a()
	{
	}

	@Override
	public void a(PayResult payresult)
	{
	}

	@Override
	public void a(PayResult payresult, String s)
	{
	}

	@Override
	public void b(JSONObject jsonobject)
	{
		// Passes the dialog's own id value where the payment flows read it from the card group.
		com.zenbevio.secure.c.az
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.az
								.f(owner),
								com.zenbevio.secure.c.az.i(owner),
								com.zenbevio.secure.c.az.g(owner), jsonobject
										.optString("add_pay_para")));
		// Shows the step dialog and then attaches the binding step callback.
		com.zenbevio.secure.c.az.h(owner).a();
		com.zenbevio.secure.c.az.h(owner).a(
				new BindCardStepCallback(this));
	}

	final com.zenbevio.secure.c.az owner;
}
