/*
 * Posts message 2 to the pay page's handler whenever the generic input is non-empty after a
 * change.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * 输入框非空判定
 */
public class NonEmptyWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    /**
     * 输入框非空监听
     */
    public NonEmptyWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the generic input rather than s, so it tests that field whichever field the
        // watcher is attached to.
        if (PayProxy.getInput(activity).length() > 0) {
            PayProxy.getHandler(this.activity).obtainMessage(2).sendToTarget();
        }
    }

}
