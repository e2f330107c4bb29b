/*
 * Handles a tap on a card-list row. A real card goes to the dialog's listener as a selection. The
 * trailing row has no card and calls openPayMain instead. In every case the dialog is then
 * dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.model.BankCard;

public class BankCardItemClickListener implements AdapterView.OnItemClickListener {
    final com.zenbevio.secure.dialog.ListDialog dialog;

    public BankCardItemClickListener(com.zenbevio.secure.dialog.ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        BankCard card = com.zenbevio.secure.dialog.ListDialog.getAdapter(this.dialog).getCard(position);
        // With no listener set, the tap only dismisses the dialog.
        if (com.zenbevio.secure.dialog.ListDialog.getListener(this.dialog) != null) {
            if (card != null) {
                com.zenbevio.secure.dialog.ListDialog.getListener(this.dialog).onCardSelected(card);
            } else {
                com.zenbevio.secure.dialog.ListDialog.getListener(this.dialog).openPayMain();
            }
        }
        // Any exception from dismiss is swallowed, so a dismiss failure does not propagate out of
        // the click handler.
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
