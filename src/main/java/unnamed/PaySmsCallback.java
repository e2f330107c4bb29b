package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class PaySmsCallback
	extends com.zenbevio.secure.task.BankCardPayTask
{

	public PaySmsCallback(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = smscodedialog;
	}

	@Override
	public void onPasswordInput(String s)
	{
	}

	@Override
	public void onPaySuccess()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		if (com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner) != null && com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner).isShowing())
		{
			com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner).dismiss();
		}
		// The BankSmsDialog-bound variants pass an empty string as the last argument; this one
		// passes getToken(owner).
		com.zenbevio.secure.dialog.SmsCodeDialog
				.setHandler(
						owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(context, listener, com.zenbevio.secure.dialog.SmsCodeDialog.getSelectedCard(owner), listener.getTradeInfo().payType,
								com.zenbevio.secure.dialog.SmsCodeDialog.getToken(owner)));
		com.zenbevio.secure.dialog.SmsCodeDialog.getHandler(owner).show();
	}

	@Override
	public void onPayResult(PayResult payresult)
	{
		listener.onResult(payresult);
	}

	@Override
	public void onPayFailed(PayResult payresult, String s)
	{
		// s is the ret code given by the task. It goes in as PAY_RESULT_RETCODE, separate from the
		// Parcelable result.
		Intent intent = new Intent(context, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", payresult);
		intent.putExtra("PAY_RESULT_RETCODE", s);
		intent.putExtra("PAY_RESULT_RETMSG", payresult.getRetMsg());
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onPending(JSONObject jsonobject)
	{
		// Dismissing first closes the SMS dialog before the BankCardDialog appears. The token and
		// card are read from it afterwards, so the dialog object must still hold them.
		owner.dismiss();
		com.zenbevio.secure.dialog.SmsCodeDialog
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.SmsCodeDialog.getSelectedCard(owner), listener.getTradeInfo().payType,
								com.zenbevio.secure.dialog.SmsCodeDialog.getToken(owner), jsonobject
										.optString("add_pay_para")));
		com.zenbevio.secure.dialog.SmsCodeDialog.getListener(owner).show();
		com.zenbevio.secure.dialog.SmsCodeDialog.getListener(owner).setListener(
				new PaySmsStepCallback(this));
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
