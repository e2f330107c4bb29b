/*
 * Used on a CardSignProxy screen. The edited text is not read, so even a deletion moves focus to
 * the phone input.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * Every edit moves focus to the phone input and toggles the keyboard.
 */
public class ToggleInputTextWatcher extends TextWatcherAdapter {

    final CardSignProxy proxy;

    public ToggleInputTextWatcher(CardSignProxy owner)
    {
        proxy = owner;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        CardSignProxy.moveFocus(proxy,CardSignProxy.getPhoneInput(proxy));
        InputMethodManager imm = (InputMethodManager)proxy.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it may show or hide the keyboard
        // depending on whether it was already visible.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
