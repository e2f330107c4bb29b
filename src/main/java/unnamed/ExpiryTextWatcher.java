/*
 * On a CardSignProxy screen, moves focus to the owner's expiry view once the field holds 3
 * characters, and posts message 1 to its handler on every edit.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class ExpiryTextWatcher extends TextWatcherAdapter {

    final CardSignProxy proxy;

    public ExpiryTextWatcher(CardSignProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length() == 3) {
            CardSignProxy.moveFocus(proxy,CardSignProxy.getExpiryView(proxy));
        }

        CardSignProxy.getHandler(proxy).obtainMessage(1).sendToTarget();
    }
}
