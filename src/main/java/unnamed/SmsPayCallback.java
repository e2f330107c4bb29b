/*
 * Reacts to the outcomes of a bank-card payment task by opening the next step: an SMS-code dialog
 * on success, a failure screen on failure, and a bank-card dialog when the payment is pending.
 * Each dialog is stored on the CardPayProxy so that later callbacks, such as SmsSendCallback,
 * reach the same instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.dialog.SmsCodeDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.BankCardPayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class SmsPayCallback extends BankCardPayTask {
	private final BankCard selectedCard;
	final CardPayProxy activityProxy;

	public SmsPayCallback(CardPayProxy activityProxy, Context context,
								 BankCardGroup listener, BankCard selectedCard, String hintText,
								 BankCard selectedCard2) {
		super(context, listener, selectedCard, hintText);

		this.activityProxy = activityProxy;
		// The card kept here is the last constructor argument, not the one given to the
		// superclass, and it is the card both dialogs receive.
		this.selectedCard =  selectedCard2;
	}

	@Override
	public void onPaySuccess() {
		SendSmsTimeCount.getTimeCount(3).start();

		// Stored on the proxy before it is shown, so other code gets this same instance through
		// getSmsCodeDialog.
		CardPayProxy.setSmsCodeDialog(activityProxy, new SmsCodeDialog(activityProxy.activity, listener, selectedCard,
				listener.getTradeInfo().payType, ""));
		CardPayProxy.getSmsCodeDialog(activityProxy).show();
	}

	@Override
	public void onPayResult(PayResult result) {
		listener.onResult(result);
	}

	@Override
	public void onPayFailed(PayResult result, String str) {
		Intent intent = new Intent(activityProxy.activity, BaseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("PAY_RESULT_FAILURE", result);
		intent.putExtra("PAY_RESULT_RETCODE", str);
		intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
		// Marks the intent for the PayFailure screen; the result travels in a bundle, alongside
		// separate ret code and message extras.
		intent.putExtra("activity_proxy", "PayFailure");
		intent.putExtras(bundle);

		activityProxy.launchIntent(intent);
	}

	@Override
	public void onPasswordInput(String hintText) {
	}

	@Override
	public void onPending(JSONObject jSONObject) {
		CardPayProxy.setBankCardDialog(activityProxy, new BankCardDialog(context, listener, selectedCard,
				listener.getTradeInfo().payType, "", jSONObject.optString("add_pay_para")));
		CardPayProxy.getBankCardDialog(activityProxy).show();
		CardPayProxy.getBankCardDialog(activityProxy).setConfirmed(true);
		// Confirming this dialog opens the bank SMS dialog through SmsSendCallback.
		CardPayProxy.getBankCardDialog(activityProxy).setListener(new SmsSendCallback(this, selectedCard));
	}
}
