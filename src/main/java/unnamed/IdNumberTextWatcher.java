package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.f;

/**
 * Normalises the ID number field and moves focus on to the next field once 18 characters are
 * entered.
 */
public class IdNumberTextWatcher extends d {

    final w proxy;

    public IdNumberTextWatcher(w owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        f formatted = new f(editable.toString(), w.f(proxy).getSelectionStart());
        // An "x" is only allowed as the last of 18 characters
        if(formatted.a.contains("x") && formatted.a.length() < 18) {
            w.f(proxy).setText(formatted.a.replaceAll("x", ""));
            // Cursor is set from the pre-removal length minus one.
            w.f(proxy).setSelection(formatted.a.length() - 1);
        }

        if(formatted.a.contains("X") && formatted.a.length() == 18) {
            // Uppercase X is turned into lowercase at full length.
            w.f(proxy).setText(formatted.a.replace("X", "x"));
            w.f(proxy).setSelection(formatted.b);
        }

        // Focus moves on only while this field still has focus, so programmatic edits elsewhere do
        // not jump.
        if(w.f(proxy).isFocused() && formatted.a.length() == 18) {
            if(w.g(proxy).getVisibility() == 0 && !w.a(proxy, 6)) {
                w.a(proxy, w.h(proxy));
            } else if(w.i(proxy).getVisibility() == 0 && !w.a(proxy, 6)) {
                w.a(proxy, w.j(proxy));
            } else {
                w.a(proxy, w.k(proxy));
            }
        }

        // Always notifies the handler, even when nothing was changed.
        w.e(proxy).obtainMessage(1).sendToTarget();
    }
}
