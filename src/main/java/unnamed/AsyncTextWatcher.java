package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.e.d;

/**
 * Any edit posts message 1 to the owner's handler rather than acting inline.
 */
public class AsyncTextWatcher extends d {

    final w proxy;

    public AsyncTextWatcher(w owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        w.e(proxy).obtainMessage(1).sendToTarget();
    }
}
