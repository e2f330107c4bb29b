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
 * Network callback for a payment request driven by the owner controller; fills the step hooks of
 * the base request class.
 */
public class PayProcessCallback extends com.zenbevio.secure.f.m
{

	public PayProcessCallback(com.zenbevio.secure.c.an smsverifycontroller, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = smsverifycontroller;
	}

	@Override
	public void a(String s)
	{
	}

	@Override
	public void a()
	{
		// Starts countdown slot 3 before the dialog is rebuilt, so the new dialog sees a running
		// timer.
		SendSmsTimeCount.getTimeCount(3).start();
		// An existing dialog is closed only if present and reporting itself as showing, so a
		// second one never stacks on it.
		if (com.zenbevio.secure.c.an.l(owner) != null && com.zenbevio.secure.c.an.l(owner).c())
		{
			com.zenbevio.secure.c.an.l(owner).b();
		}
		com.zenbevio.secure.c.an
				.a(
						owner,
						new com.zenbevio.secure.c.bi(f, e, com.zenbevio.secure.c.an
								.b(owner), e.b().t, ""));
		com.zenbevio.secure.c.an.l(owner).a();
	}

	@Override
	public void a(PayResult payresult)
	{
		e.a(payresult);
	}

	@Override
	public void a(PayResult payresult, String s)
	{
		// Failure is shown on a separate screen; the return code and message travel as extras and
		// the full result as a parcel.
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
		// The owner's current view is closed before the follow-up step dialog replaces it.
		owner.b();
		com.zenbevio.secure.c.an
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.an
								.b(owner), e.b().t,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.c.an.m(owner).a();
		com.zenbevio.secure.c.an.m(owner).a(
				new SmsPayStepCallback2(this));
	}

	final com.zenbevio.secure.c.an owner;
}
