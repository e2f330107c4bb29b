package unnamed;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public class BindCardFlowCallback
	extends com.zenbevio.secure.task.BankCardPayTask
{

	public BindCardFlowCallback(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog, Context context, com.zenbevio.secure.model.BankCardGroup bankcardgroup, BankCard bankcard, int i)
	{
		super(context, bankcardgroup, bankcard, i);
		owner = banksmsdialog;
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
		// The owner dialog is not dismissed here, unlike in PayFlowCallback, so both dialogs stay
		// open.
		com.zenbevio.secure.dialog.BankSmsDialog
				.setListener(
						owner,
						new com.zenbevio.secure.dialog.BankCardDialog(context, listener, com.zenbevio.secure.dialog.BankSmsDialog.getSelectedCard(owner), listener.getTradeInfo().payType,
								"", jsonobject.optString("add_pay_para")));
		com.zenbevio.secure.dialog.BankSmsDialog.getListener(owner).show();
		com.zenbevio.secure.dialog.BankSmsDialog.getListener(owner).setListener(
				new BoolFlagCallback(this));
	}

	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
