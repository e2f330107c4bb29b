package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ReloadClickListener
	implements android.view.View.OnClickListener
{

	public ReloadClickListener(com.zenbevio.secure.dialog.BankSmsDialog banksmsdialog)
	{
		owner = banksmsdialog;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		com.zenbevio.secure.dialog.BankSmsDialog.confirmSmsCode(owner);
	}

	/**
	 * Dialog whose code gets confirmed. It is fixed at construction.
	 */
	final com.zenbevio.secure.dialog.BankSmsDialog owner;
}
