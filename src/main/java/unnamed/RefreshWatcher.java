/*
 * Posts message 2 to the card-sign page's handler after every text change, without looking at the
 * text.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * 文本变化后向页面发送消息 2
 */
public class RefreshWatcher extends TextWatcherAdapter {

    final CardSignProxy activity;

    public RefreshWatcher(CardSignProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        CardSignProxy.getHandler(this.activity).obtainMessage(2).sendToTarget();
    }
}
