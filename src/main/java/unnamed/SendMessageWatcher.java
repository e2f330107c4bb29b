package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;

/**
 * 文本变化后向页面发送消息 1
 */
public class SendMessageWatcher extends d {

    final bh activity;

    /**
     * 输入框监听
     */
    public SendMessageWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit posts what 1 to the page handler.
        this.activity.e(activity).obtainMessage(1)
                .sendToTarget();
    }

}
