package unnamed;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Request callback that shows which mobile number the SMS went to and restores the send button on
 * failure.
 */
public class CountdownSmsPayCallback
	extends com.zenbevio.secure.f.m
{

	public CountdownSmsPayCallback(com.zenbevio.secure.c.an smsverifycontroller, Context context, com.zenbevio.secure.model.d bankcardgroup, BankCard bankcard, int i, String s)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = smsverifycontroller;
		mobileNo = s;
	}

	@Override
	public void a(String s)
	{
	}

	@Override
	public void a()
	{
		com.zenbevio.secure.c.an.d(owner).setVisibility(View.VISIBLE);
		// The number is formatted with the device locale into the shared message template.
		com.zenbevio.secure.c.an.d(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.d.am.au, new Object[] { mobileNo }));
	}

	@Override
	public void a(PayResult payresult)
	{
	}

	@Override
	public void a(PayResult payresult, String s)
	{
		// Re-enables the send button and resets its label so the user can retry after a failure.
		com.zenbevio.secure.c.an.e(owner).setEnabled(true);
		com.zenbevio.secure.c.an.e(owner).setText("获取");
	}

	@Override
	public void b(JSONObject jsonobject)
	{
		com.zenbevio.secure.c.an
				.a(
						owner,
						new com.zenbevio.secure.c.l(f, e, com.zenbevio.secure.c.an
								.b(owner), e.b().t,
								"", jsonobject.optString("add_pay_para")));
		// The step dialog is shown before its callback is attached; the callback also keeps the
		// mobile number for the message.
		com.zenbevio.secure.c.an.m(owner).a();
		com.zenbevio.secure.c.an.m(owner).a(
				new CountdownSmsStepCallback(this, mobileNo));
	}

	final com.zenbevio.secure.c.an owner;
	private final String mobileNo;
}
