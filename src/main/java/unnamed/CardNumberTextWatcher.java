/*
 * Keeps the card number field formatted while typing, then tells the NewCardProxy owner through
 * onCardNoChanged after every edit.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.FormatState;

/**
 * Reformats the card number field via InputFormatter.formatCardNo and keeps the cursor in place.
 */
public class CardNumberTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

        public CardNumberTextWatcher(NewCardProxy owner)
        {
            proxy = owner;
        }


    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is removed around setText and setSelection so that writing the formatted
        // text does not fire it again and loop.
        NewCardProxy.getCardNoInput(proxy).removeTextChangedListener(this);
        FormatState formatted = new FormatState(editable.toString(), NewCardProxy.getCardNoInput(proxy).getSelectionStart());
        InputFormatter.formatCardNo(formatted);
        NewCardProxy.getCardNoInput(proxy).setText(formatted.text);
        NewCardProxy.getCardNoInput(proxy).setSelection(formatted.cursor);
        NewCardProxy.getCardNoInput(proxy).addTextChangedListener(this);
        // Called after the watcher is reattached, when the field already holds the formatted text.
        proxy.onCardNoChanged();
    }
}
