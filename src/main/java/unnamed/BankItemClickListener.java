package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.model.BankItem;

/**
 * Item click handler for the bank list: hands the chosen bank to the handler, then closes the
 * dialog.
 */
public class BankItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	public BankItemClickListener(com.zenbevio.secure.c.d onbankselectlistener, com.zenbevio.secure.c.k commondialog)
	{
		mHandler = onbankselectlistener;
		dialog = commondialog;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		VdsAgent.onItemClick(this, adapterview, view, i, l);
		// The position indexes the shared bank list, so the adapter must show items in that same
		// order.
		BankItem bankitem = com.zenbevio.secure.c.a.a().a(i);
		mHandler.a(bankitem);
		// Dismissed after the handler runs, so the handler still sees the dialog as open.
		dialog.dismiss();
	}

	private final com.zenbevio.secure.c.d mHandler;
	private final com.zenbevio.secure.c.k dialog;
}
