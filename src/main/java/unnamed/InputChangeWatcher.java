/*
 * After any edit, posts message 2 to the PayProxy's handler when the proxy's input is non-empty.
 * An empty input posts nothing.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class InputChangeWatcher extends TextWatcherAdapter {
    final PayProxy proxy;

    public InputChangeWatcher(final PayProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if (PayProxy.getInput(this.proxy).length() > 0) {
            // The message is queued rather than handled inline.
            PayProxy.getHandler(this.proxy).obtainMessage(2).sendToTarget();
        }
    }
}
