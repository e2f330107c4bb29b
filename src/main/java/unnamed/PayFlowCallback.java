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
 * Payment request callback for the bank SMS dialog; on success it replaces the dialog with a new
 * instance of the same kind.
 */
public class PayFlowCallback
	extends com.zenbevio.secure.f.m
{

	public PayFlowCallback(com.zenbevio.secure.c.bi banksmsdialog, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = banksmsdialog;
	}

	@Override
	public void a(String s)
	{
	}

	@Override
	public void a()
	{
		// Starts countdown slot 3 first, so the new dialog starts with the timer running.
		SendSmsTimeCount.getTimeCount(3).start();
		// Closes the current dialog only if it exists and is showing.
		if (com.zenbevio.secure.c.bi.e(owner) != null && com.zenbevio.secure.c.bi.e(owner).c())
		{
			com.zenbevio.secure.c.bi.e(owner).b();
		}
		com.zenbevio.secure.c.bi
				.a(
						owner,
						new com.zenbevio.secure.c.bi(f, e, com.zenbevio.secure.c.bi
								.f(owner), e.b().t, ""));
		// The dialog is stored on the owner before it is shown.
		com.zenbevio.secure.c.bi.e(owner).a();
	}

	@Override
	public void a(PayResult payresult)
	{
		e.a(payresult);
	}

	@Override
	public void a(PayResult payresult, String s)
	{
		// Failure opens the proxy's failure screen, carrying the return code, message and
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
		// Closes the current dialog before the step dialog replaces it.
		owner.b();
		com.zenbevio.secure.c.bi
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.bi
								.f(owner), e.b().t,
								"", jsonobject.optString("add_pay_para")));
		// Step dialog is shown first; its callback decides whether the SMS dialog comes back.
		com.zenbevio.secure.c.bi.g(owner).a();
		com.zenbevio.secure.c.bi.g(owner).a(
				new PayFlowStepCallback(this));
	}

	final com.zenbevio.secure.c.bi owner;
}
