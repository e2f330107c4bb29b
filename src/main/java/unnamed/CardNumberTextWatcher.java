package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.e;
import com.zenbevio.secure.e.f;

/**
 * Reformats the card number field via e.a and keeps the cursor in place.
 */
public class CardNumberTextWatcher extends d {

    final w proxy;

        public CardNumberTextWatcher(w owner)
        {
            proxy = owner;
        }


    @Override
    public void afterTextChanged(Editable editable) {
        // Detached during setText; otherwise the change would trigger this watcher again
        // recursively.
        w.d(proxy).removeTextChangedListener(this);
        f formatted = new f(editable.toString(), w.d(proxy).getSelectionStart());
        e.a(formatted);
        w.d(proxy).setText(formatted.a);
        w.d(proxy).setSelection(formatted.b);
        w.d(proxy).addTextChangedListener(this);
        // Runs after reattaching so it sees the final formatted text.
        proxy.e();
    }
}
