package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;

/**
 * 按可见的输入框切换焦点并切换软键盘
 */
public class KeyboardToggleWatcher extends d {

    final bh activity;

    public KeyboardToggleWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Picks the next field from visibility and type 6; the keyboard toggles on every edit.
        if (this.activity.i(this.activity).getVisibility() == View.VISIBLE
                && activity.a(activity, 6)) {
            activity.a(activity, this.activity.l(this.activity));
        } else if (this.activity.i(this.activity).getVisibility() == View.VISIBLE) {
            activity.a(activity, this.activity.j(this.activity));
        }
        else {
            activity.a(activity, this.activity.k(this.activity));
        }
        // 手动显示和隐藏软键盘
        ((InputMethodManager) this.activity.b.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
