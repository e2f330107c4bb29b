/*
 * Replaces the items of the bank-select adapter with one of two fixed card lists when the matching
 * radio option is checked.
 */
package unnamed;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

//onCheckedChanged listener
public class CardTypeSwitchListener implements RadioGroup.OnCheckedChangeListener {
    private final List primaryCards;
    private final List secondaryCards;

    public CardTypeSwitchListener(List primary, List secondary) {
        this.primaryCards = primary;
        this.secondaryCards = secondary;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group,checkedId);
        // A checked id that matches neither option leaves the adapter's items unchanged.
        if (checkedId == com.zenbevio.secure.ui.IdRes.primaryCardOption) {
            // The adapter is reached through a static accessor on BankSelectDialog rather than
            // passed into this listener.
            com.zenbevio.secure.dialog.BankSelectDialog.getAdapter().setItems(primaryCards);
        } else if (checkedId == com.zenbevio.secure.ui.IdRes.secondaryCardOption) {
            com.zenbevio.secure.dialog.BankSelectDialog.getAdapter().setItems(secondaryCards);
        }
    }
}
