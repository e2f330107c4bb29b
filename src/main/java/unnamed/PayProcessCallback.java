package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class PayProcessCallback extends com.zenbevio.secure.task.BankCardPayTask
{

	public PayProcessCallback(com.zenbevio.secure.dialog.SmsVerifyController smsverifycontroller, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = smsverifycontroller;
	}

	@Override
	public void onPasswordInput(String s)
	{
	}

	@Override
	public void onPaySuccess()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		// The null check covers the first success, when no dialog is held yet. A held dialog that
		// was already dismissed is skipped by the isShowing test.
		if (com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner) != null && com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner).isShowing())
		{
			com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner).dismiss();
		}
		com.zenbevio.secure.dialog.SmsVerifyController
				.setSmsDialog(
						owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(context, listener, com.zenbevio.secure.dialog.SmsVerifyController.getSelectedCard(owner), listener.getTradeInfo().payType, ""));
		com.zenbevio.secure.dialog.SmsVerifyController.getSmsDialog(owner).show();
	}

	@Override
	public void onPayResult(PayResult payresult)
	{
		listener.onResult(payresult);
	}

	@Override
	public void onPayFailed(PayResult payresult, String s)
	{
		// Failure data travels three ways: the PayResult as a Parcelable in a Bundle, s as
		// PAY_RESULT_RETCODE, and getRetMsg() as PAY_RESULT_RETMSG.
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
		// The controller is dismissed before the BankCardDialog is shown, so only the new dialog
		// stays open.
		owner.dismiss();
		com.zenbevio.secure.dialog.SmsVerifyController
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.SmsVerifyController.getSelectedCard(owner), listener.getTradeInfo().payType,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.dialog.SmsVerifyController.getListener(owner).show();
		com.zenbevio.secure.dialog.SmsVerifyController.getListener(owner).setListener(
				new SmsPayStepCallback2(this));
	}

	final com.zenbevio.secure.dialog.SmsVerifyController owner;
}
