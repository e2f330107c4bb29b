package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

/**
 * Payment request callback bound to the SMS code dialog; it passes the dialog's extra value on to
 * the dialogs it creates.
 */
public class PaySmsCallback
	extends com.zenbevio.secure.f.m
{

	public PaySmsCallback(com.zenbevio.secure.c.az smscodedialog, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = smscodedialog;
	}

	@Override
	public void a(String s)
	{
	}

	@Override
	public void a()
	{
		// Starts countdown slot 3 first, so the next dialog opens with the timer already running.
		SendSmsTimeCount.getTimeCount(3).start();
		// Closes the previous dialog only when it exists and is showing, which avoids two stacked
		// dialogs.
		if (com.zenbevio.secure.c.az.e(owner) != null && com.zenbevio.secure.c.az.e(owner).c())
		{
			com.zenbevio.secure.c.az.e(owner).b();
		}
		com.zenbevio.secure.c.az
				.a(
						owner,
						new com.zenbevio.secure.c.bi(f, e, com.zenbevio.secure.c.az
								.f(owner), e.b().t,
								com.zenbevio.secure.c.az.g(owner)));
		com.zenbevio.secure.c.az.e(owner).a();
	}

	@Override
	public void a(PayResult payresult)
	{
		e.a(payresult);
	}

	@Override
	public void a(PayResult payresult, String s)
	{
		// Failure is routed to the proxy activity's failure screen with code, message and the
		// parcelled result.
		Intent intent = new Intent(f, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payresult);
		intent.putExtra("PAY_RESULT_RETCODE", s);
		intent.putExtra("PAY_RESULT_RETMSG", payresult.c());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		f.startActivity(intent);
	}

	@Override
	public void b(JSONObject jsonobject)
	{
		// Closes this dialog before the follow-up step dialog takes its place.
		owner.b();
		com.zenbevio.secure.c.az
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.az
								.f(owner), e.b().t,
								com.zenbevio.secure.c.az.g(owner), jsonobject
										.optString("add_pay_para")));
		com.zenbevio.secure.c.az.h(owner).a();
		com.zenbevio.secure.c.az.h(owner).a(
				new PaySmsStepCallback(this));
	}

	final com.zenbevio.secure.c.az owner;
}
