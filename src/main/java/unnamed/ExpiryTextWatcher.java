package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.e.d;

/**
 * At three characters focus moves on; every edit notifies the handler.
 */
public class ExpiryTextWatcher extends d {

    final ax proxy;

    public ExpiryTextWatcher(ax owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length() == 3) {
            ax.a(proxy,ax.e(proxy));
        }

        ax.f(proxy).obtainMessage(1).sendToTarget();
    }
}
