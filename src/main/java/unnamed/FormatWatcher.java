package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.e;
import com.zenbevio.secure.e.f;

/**
 * 格式化监听
 */
public class FormatWatcher extends d {

    final bh activity;

    /**
     * 输入框格式化监听
     */
    public FormatWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detach so the setText below does not re-trigger this watcher.
        this.activity.d(this.activity).removeTextChangedListener(this);
        f format =
                new f(s.toString(), this.activity.d(this.activity).getSelectionStart());
        // Uses e.a, not the e.b used for card numbers.
        e.a(format);

        this.activity.d(this.activity).setText(format.a);
        this.activity.d(this.activity).setSelection(format.b);
        // Reattach after the cursor is placed so later edits format again.
        this.activity.d(this.activity).addTextChangedListener(this);
        activity.e();
    }

}
