package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;

/**
 * 输入框非空判定
 */
public class NonEmptyWatcher extends d {

    final bh activity;

    /**
     * 输入框非空监听
     */
    public NonEmptyWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Posts only when that field holds text; clearing it posts nothing.
        if (activity.l(activity).length() > 0) {
            activity.e(this.activity).obtainMessage(2).sendToTarget();
        }
    }

}
