package unnamed;

import android.text.Editable;
import android.view.View;

public class CardNumberPrefixWatcher extends com.zenbevio.secure.e.d {
    final com.zenbevio.secure.c.l host;

    public CardNumberPrefixWatcher(com.zenbevio.secure.c.l host) {
        super();
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires once, when the input reaches exactly three characters, and only while the host's g
        // view is visible.
        if (s.length() == 3 && com.zenbevio.secure.c.l.g(this.host).getVisibility() == View.VISIBLE) {
            this.host.c();
        }
    }
}
