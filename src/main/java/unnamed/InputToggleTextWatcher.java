/*
 * Reacts to every edit by moving focus on and then toggling the soft keyboard through
 * InputMethodManager. The text itself is never read.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * After an edit, picks the next field depending on which view is visible and on the NewCardProxy.isFieldFlag(proxy, 6)
 * result, then toggles the keyboard.
 */
public class InputToggleTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

    public InputToggleTextWatcher(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With the CVV2 layout visible, field flag 6 sends focus past CVV2 to the SMS input.
        // Without the flag, CVV2 gets focus. With the layout hidden, focus goes to the phone
        // input.
        if(NewCardProxy.getCvv2Layout(proxy).getVisibility() == View.VISIBLE && NewCardProxy.isFieldFlag(proxy, 6)) {
            NewCardProxy.moveFocus(proxy, NewCardProxy.getSmsInput(proxy));
        } else if(NewCardProxy.getCvv2Layout(proxy).getVisibility() == View.VISIBLE) {
            NewCardProxy.moveFocus(proxy, NewCardProxy.getCvv2Input(proxy));
        } else {
            NewCardProxy.moveFocus(proxy, NewCardProxy.getPhoneInput(proxy));
        }

        InputMethodManager imm = (InputMethodManager) proxy.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it either shows or hides the
        // keyboard.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
