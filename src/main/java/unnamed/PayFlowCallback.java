package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class PayFlowCallback
	extends com.zenbevio.secure.task.BankCardPayTask
{

	public PayFlowCallback(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, String s)
	{
		super(context, bankcardgroup, bankcard, s);
		owner = banksmsdialog;
	}

	@Override
	public void onPasswordInput(String s)
	{
	}

	@Override
	public void onPaySuccess()
	{
		SendSmsTimeCount.getTimeCount(3).start();
		// An earlier dialog still on screen is closed before the reference is replaced, so it is
		// not left showing with nothing holding it.
		if (com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner) != null && com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner).isShowing())
		{
			com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner).dismiss();
		}
		com.zenbevio.secure.dialog.BankSmsDialog
				.setHandler(
						owner,
						new com.zenbevio.secure.dialog.BankSmsDialog(context, listener, com.zenbevio.secure.dialog.BankSmsDialog.getSelectedCard(owner), listener.getTradeInfo().payType, ""));
		com.zenbevio.secure.dialog.BankSmsDialog.getHandler(owner).show();
	}

	@Override
	public void onPayResult(PayResult payresult)
	{
		listener.onResult(payresult);
	}

	@Override
	public void onPayFailed(PayResult payresult, String s)
	{
		// The PayResult goes into a Bundle as a Parcelable under PAY_RESULT_FAILURE. The ret code
		// s and the result's message go in as plain extras.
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
		// The owner is closed before the BankCardDialog appears, but it is still read afterwards
		// for its selected card.
		owner.dismiss();
		com.zenbevio.secure.dialog.BankSmsDialog
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.BankSmsDialog.getSelectedCard(owner), listener.getTradeInfo().payType,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.dialog.BankSmsDialog.getListener(owner).show();
		com.zenbevio.secure.dialog.BankSmsDialog.getListener(owner).setListener(
				new PayFlowStepCallback(this));
	}

	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
