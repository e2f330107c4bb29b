package unnamed;

import android.text.Editable;
import android.view.View;

public class CardNumberPrefixWatcher extends com.zenbevio.secure.util.TextWatcherAdapter {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public CardNumberPrefixWatcher(com.zenbevio.secure.dialog.BankCardDialog host) {
        super();
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires once, when the input reaches exactly three characters, and only while the host's expiry
        // view is visible.
        if (s.length() == 3 && com.zenbevio.secure.dialog.BankCardDialog.getExpiryView(this.host).getVisibility() == View.VISIBLE) {
            this.host.showDatePicker();
        }
    }
}
