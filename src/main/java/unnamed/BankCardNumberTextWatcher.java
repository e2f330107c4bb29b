package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.e;
import com.zenbevio.secure.e.f;

/**
 * Reformats the bank card field with e.b, then moves focus at 13 characters.
 */
public class BankCardNumberTextWatcher extends d {

    final w proxy;

    public BankCardNumberTextWatcher(w owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Detached so setText does not re-enter this watcher.
        w.k(proxy).removeTextChangedListener(this);
        f formatted = new f(editable.toString(), w.k(proxy).getSelectionStart());
        e.b(formatted);
        w.k(proxy).setText(formatted.a);
        w.k(proxy).setSelection(formatted.b);
        w.k(proxy).addTextChangedListener(this);
        // Length of the editable after reformatting, since it is the field's own text.
        if(editable.length() == 13) {
            if(w.a(proxy, 5)) {
                w.a(proxy, w.j(proxy));
            } else if(w.a(proxy, 1)) {
                w.a(proxy, w.m(proxy));
            } else {
                w.a(proxy, w.l(proxy));
            }
        }

        w.e(proxy).obtainMessage(1).sendToTarget();
    }
}
