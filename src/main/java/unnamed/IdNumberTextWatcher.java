/*
 * Normalises an ID number as it is typed and moves focus on once it reaches 18 characters. Focus
 * goes to the expiry view or the CVV2 input when that one is visible and field flag 6 is clear,
 * and otherwise to the phone input. Unlike the card-number watchers, this one stays attached while
 * calling setText, so each rewrite re-enters afterTextChanged with the new text.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.FormatState;

public class IdNumberTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

    public IdNumberTextWatcher(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both checks below read this snapshot, so the second check still sees the text from
        // before any stripping.
        FormatState formatted = new FormatState(editable.toString(), NewCardProxy.getIdNoInput(proxy).getSelectionStart());
        // An "x" is only allowed as the last of 18 characters
        if(formatted.text.contains("x") && formatted.text.length() < 18) {
            // Example: "12x4" has 4 characters, so it becomes "124" with the cursor at 3.
            String stripped = formatted.text.replaceAll("x", "");
            NewCardProxy.getIdNoInput(proxy).setText(stripped);
            // Cursor is set to the end of the shortened text.
            NewCardProxy.getIdNoInput(proxy).setSelection(stripped.length());
        }

        if(formatted.text.contains("X") && formatted.text.length() == 18) {
            NewCardProxy.getIdNoInput(proxy).setText(formatted.text.replace("X", "x"));
            NewCardProxy.getIdNoInput(proxy).setSelection(formatted.cursor);
        }

        if(NewCardProxy.getIdNoInput(proxy).isFocused() && formatted.text.length() == 18) {
            if(NewCardProxy.getExpiryLayout(proxy).getVisibility() == View.VISIBLE && !NewCardProxy.isFieldFlag(proxy, 6)) {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getExpiryView(proxy));
            } else if(NewCardProxy.getCvv2Layout(proxy).getVisibility() == View.VISIBLE && !NewCardProxy.isFieldFlag(proxy, 6)) {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getCvv2Input(proxy));
            } else {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getPhoneInput(proxy));
            }
        }

        NewCardProxy.getHandler(proxy).obtainMessage(1).sendToTarget();
    }
}
