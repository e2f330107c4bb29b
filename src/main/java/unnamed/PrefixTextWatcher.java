package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;

/**
 * At exactly three characters, focus moves on or g() is called.
 */
public class PrefixTextWatcher extends d {

    final w proxy;

    public PrefixTextWatcher(w owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length() == 3) {
            if(w.a(proxy, 6)) {
                proxy.g();
            } else {
                w.a(proxy, w.k(proxy));
            }
        }

        // Handler is notified on every edit, not only at length three.
        w.e(proxy).obtainMessage(1).sendToTarget();
    }
}
