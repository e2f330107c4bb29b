package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.e;
import com.zenbevio.secure.e.f;

/**
 * 银行卡卡号输入事件监听器
 */
public class CardNumberWatcher extends d {

    final ax activity;

    public CardNumberWatcher(ax activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detach first so the setText below does not re-enter this watcher and loop on its own
        // change.
        activity.d(activity).removeTextChangedListener(this);
        f format = new f(s.toString(), activity.d(activity).getSelectionStart());
        e.b(format);
        activity.d(activity).setText(format.a);
        activity.d(activity).setSelection(format.b);
        // Reattach only after the cursor is placed, so later typing is formatted again.
        activity.d(activity).addTextChangedListener(this);
        // Checked on the edited text s, not on the reformatted text.
        if (s.length() == 13) {
            activity.a(activity, activity.g(activity));
        }
        activity.f(activity).obtainMessage(1).sendToTarget();
    }
}
