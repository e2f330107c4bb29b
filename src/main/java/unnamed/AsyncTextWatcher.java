/*
 * Each edit of the watched field posts message 1 to the owning NewCardProxy's handler, without
 * reading or checking the text.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class AsyncTextWatcher extends TextWatcherAdapter {

    final NewCardProxy proxy;

    public AsyncTextWatcher(NewCardProxy owner)
    {
        proxy = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        NewCardProxy.getHandler(proxy).obtainMessage(1).sendToTarget();
    }
}
