/*
 * Posts message 1 to the pay page's handler after every change, whatever the text;
 * UiMessageHandler maps what 1 to startCountdown.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * 文本变化后向页面发送消息 1
 */
public class SendMessageWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    /**
     * 输入框监听
     */
    public SendMessageWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        PayProxy.getHandler(activity).obtainMessage(1)
                .sendToTarget();
    }

}
