package unnamed;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public class BindCardCallback
	extends com.zenbevio.secure.task.BankCardPayTask
{

	public BindCardCallback(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, int i)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = smscodedialog;
	}

	@Override
	public void onPasswordInput(String s)
	{
	}

	@Override
	public void onPaySuccess()
	{
	}

	@Override
	public void onPayResult(PayResult payresult)
	{
	}

	@Override
	public void onPayFailed(PayResult payresult, String s)
	{
	}

	@Override
	public void onPending(JSONObject jsonobject)
	{
		// optString returns an empty string when add_pay_para is absent, so the BankCardDialog is
		// still built.
		com.zenbevio.secure.dialog.SmsCodeDialog
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.SmsCodeDialog.getSelectedCard(owner),
								com.zenbevio.secure.dialog.SmsCodeDialog.getTradeNo(owner),
								com.zenbevio.secure.dialog.SmsCodeDialog.getToken(owner), jsonobject
										.optString("add_pay_para")));
		com.zenbevio.secure.dialog.SmsCodeDialog.getListener(owner).show();
		com.zenbevio.secure.dialog.SmsCodeDialog.getListener(owner).setListener(
				new BindCardStepCallback(this));
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
