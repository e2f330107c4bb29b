package unnamed;

import android.content.Context;
import android.view.View;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import java.util.Locale;

import org.json.JSONObject;

public class CountdownSmsPayCallback
	extends com.zenbevio.secure.task.BankCardPayTask
{

	public CountdownSmsPayCallback(com.zenbevio.secure.dialog.SmsVerifyController smsverifycontroller, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, int i, String s)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = smsverifycontroller;
		mobileNo = s;
	}

	@Override
	public void onPasswordInput(String s)
	{
	}

	@Override
	public void onPaySuccess()
	{
		com.zenbevio.secure.dialog.SmsVerifyController.getAmountView(owner).setVisibility(View.VISIBLE);
		// smsSentTipFormat is formatted in the default locale with a single argument, the stored
		// mobileNo.
		com.zenbevio.secure.dialog.SmsVerifyController.getAmountView(owner).setText(
				String.format(Locale.getDefault(), com.zenbevio.secure.ui.StringRes.smsSentTipFormat, new Object[] { mobileNo }));
	}

	@Override
	public void onPayResult(PayResult payresult)
	{
	}

	@Override
	public void onPayFailed(PayResult payresult, String s)
	{
		// Restores the button so another request can be made. 获取 is also the idle label the tick
		// listeners set when a countdown finishes.
		com.zenbevio.secure.dialog.SmsVerifyController.getSubmitButton(owner).setEnabled(true);
		com.zenbevio.secure.dialog.SmsVerifyController.getSubmitButton(owner).setText("获取");
	}

	@Override
	public void onPending(JSONObject jsonobject)
	{
		com.zenbevio.secure.dialog.SmsVerifyController
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.SmsVerifyController.getSelectedCard(owner), listener.getTradeInfo().payType,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.dialog.SmsVerifyController.getListener(owner).show();
		com.zenbevio.secure.dialog.SmsVerifyController.getListener(owner).setListener(
				new CountdownSmsStepCallback(this, mobileNo));
	}

	final com.zenbevio.secure.dialog.SmsVerifyController owner;
	/**
	 * Phone number shown in the sent tip. It is passed to the step callback so that its confirm
	 * can show the same text.
	 */
	private final String mobileNo;
}
