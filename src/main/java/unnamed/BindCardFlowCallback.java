package unnamed;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * Card-binding callback for the bank SMS dialog; only the follow-up response is handled.
 */
public class BindCardFlowCallback
	extends com.zenbevio.secure.f.m
{

	public BindCardFlowCallback(com.zenbevio.secure.c.bi banksmsdialog, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, int i)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = banksmsdialog;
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
		// The step dialog gets an empty extra value and whatever add_pay_para the response
		// carries, or an empty string.
		com.zenbevio.secure.c.bi
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.bi
								.f(owner), e.b().t,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.c.bi.g(owner).a();
		com.zenbevio.secure.c.bi.g(owner).a(
				new BoolFlagCallback(this));
	}

	final com.zenbevio.secure.c.bi owner;
}
