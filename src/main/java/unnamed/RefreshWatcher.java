package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.e.d;

/**
 * 文本变化后向页面发送消息 2
 */
public class RefreshWatcher extends d {

    final ax activity;

    public RefreshWatcher(ax activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit posts what 2 to the page handler; the handler decides what to refresh.
        activity.f(this.activity).obtainMessage(2).sendToTarget();
    }
}
