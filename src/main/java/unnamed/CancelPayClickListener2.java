package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.model.PayResult;

public class CancelPayClickListener2
	implements android.view.View.OnClickListener
{

	public CancelPayClickListener2(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog)
	{
		owner = banksmsdialog;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		// Dismissal comes before onResult, so the dialog is already closing when the order hears
		// of the cancel.
		owner.dismiss();
		com.zenbevio.secure.dialog.BankSmsDialog.getOrder(owner).onResult(
				new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
	}

	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
