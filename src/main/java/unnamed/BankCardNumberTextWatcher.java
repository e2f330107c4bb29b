/*
 * Keeps the phone field formatted while the user types. At 13 characters it moves focus on: to the
 * CVV2 input when field flag 5 is set, else to the name input when flag 1 is set, else to the SMS
 * input. Every edit then posts message 1 to the owner's handler.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.FormatState;

/**
 * Reformats the phone field with InputFormatter.formatPhone, then moves focus at 13 characters.
 */
public class BankCardNumberTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

    public BankCardNumberTextWatcher(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached while the formatted text is written back, because setText would
        // otherwise re-enter afterTextChanged and format again.
        NewCardProxy.getPhoneInput(proxy).removeTextChangedListener(this);
        FormatState formatted = new FormatState(editable.toString(), NewCardProxy.getPhoneInput(proxy).getSelectionStart());
        InputFormatter.formatPhone(formatted);
        NewCardProxy.getPhoneInput(proxy).setText(formatted.text);
        NewCardProxy.getPhoneInput(proxy).setSelection(formatted.cursor);
        NewCardProxy.getPhoneInput(proxy).addTextChangedListener(this);
        if(editable.length() == 13) {
            if(NewCardProxy.isFieldFlag(proxy, 5)) {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getCvv2Input(proxy));
            } else if(NewCardProxy.isFieldFlag(proxy, 1)) {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getNameInput(proxy));
            } else {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getSmsInput(proxy));
            }
        }

        NewCardProxy.getHandler(proxy).obtainMessage(1).sendToTarget();
    }
}
