/*
 * Checks each edit of a four-character card-proxy input after it lands and writes any correction
 * back to the proxy's card input with setText. The submit button is enabled only when the text,
 * ignoring spaces, is exactly four characters long.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.CardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class CardNumberTextWatcher2 extends TextWatcherAdapter {
    final CardProxy proxy;

    public CardNumberTextWatcher2(final CardProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        super.afterTextChanged(editable);
        // An x is only kept as the fourth character, and always in lower case
        if (editable.toString().contains("x") && editable.toString().length() < 4) {
            // Example: "1x2" becomes "12".
            CardProxy.getCardInput(this.proxy).setText(editable.toString().replaceAll("x", ""));
        }
        if (editable.toString().contains("X") && editable.toString().length() < 4) {
            CardProxy.getCardInput(this.proxy).setText(editable.toString().replaceAll("X", ""));
        }
        if (editable.toString().contains("X") && editable.toString().length() == 4) {
            CardProxy.getCardInput(this.proxy).setText(editable.toString().replace("X", "x"));
        }
        // Spaces are stripped before counting, so "12 3" counts as three and disables the button,
        // while "123x" enables it.
        if (editable.toString().replaceAll(" ", "").length() == 4) {
            CardProxy.getSubmitButton(this.proxy).setEnabled(true);
            return;
        }
        CardProxy.getSubmitButton(this.proxy).setEnabled(false);
    }
}
