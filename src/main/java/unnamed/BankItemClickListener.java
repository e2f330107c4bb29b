package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.model.BankItem;

public class BankItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	public BankItemClickListener(com.zenbevio.secure.dialog.OnBankSelectListener onbankselectlistener, com.zenbevio.secure.dialog.CommonDialog commondialog)
	{
		mHandler = onbankselectlistener;
		dialog = commondialog;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		VdsAgent.onItemClick(this, adapterview, view, i, l);
		// The item comes from BankSelectDialog's static adapter getter, not from adapterview.
		// Position i must therefore index that same adapter's items.
		BankItem bankitem = com.zenbevio.secure.dialog.BankSelectDialog.getAdapter().getItemAt(i);
		mHandler.onBankSelected(bankitem);
		// Dismissal comes after the handler call, so the handler runs while the list dialog is
		// still open.
		dialog.dismiss();
	}

	private final com.zenbevio.secure.dialog.OnBankSelectListener mHandler;
	private final com.zenbevio.secure.dialog.CommonDialog dialog;
}
