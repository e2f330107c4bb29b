/*
 * Handles a tap on a row of a list picker dialog. The row's item, a String array, goes to the
 * ItemSelectListener, and then the dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.dialog.CommonDialog;
import com.zenbevio.secure.dialog.ListPickerHelper;
import com.zenbevio.secure.dialog.ItemSelectListener;

public class BankListItemClickListener implements AdapterView.OnItemClickListener {
    final ListPickerHelper helper;
    private final ItemSelectListener listener;
    private final CommonDialog dialog;

    public BankListItemClickListener(final ListPickerHelper helper, final ItemSelectListener listener, final CommonDialog dialog) {
        this.helper = helper;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        VdsAgent.onItemClick(this, adapterView, view, n, n2);
        // Position n indexes the adapter returned by the static ListPickerHelper.getAdapter().
        // That adapter must back this list and hold String[] items, or the cast fails.
        this.listener.onItemSelected((String[]) ListPickerHelper.getAdapter().getItem(n));
        this.dialog.dismiss();
    }
}
