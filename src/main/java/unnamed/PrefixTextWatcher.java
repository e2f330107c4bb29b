/*
 * At exactly 3 characters, validates the NewCardProxy form when field flag 6 is set, and otherwise
 * moves focus to the phone input. Message 1 goes to the owner's handler after every edit.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class PrefixTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

    public PrefixTextWatcher(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length() == 3) {
            if(NewCardProxy.isFieldFlag(proxy, 6)) {
                proxy.validate();
            } else {
                NewCardProxy.moveFocus(proxy, NewCardProxy.getPhoneInput(proxy));
            }
        }

        NewCardProxy.getHandler(proxy).obtainMessage(1).sendToTarget();
    }
}
