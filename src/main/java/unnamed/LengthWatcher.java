package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;

/**
 * 输入长度检测
 */
public class LengthWatcher extends d {

    final bh activity;

    public LengthWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only exactly 3 characters trigger the move; longer text does not.
        if (s.length() == 3) {// 输入满三位
            // Type 6 takes a different path than moving focus to the next field.
            if (this.activity.a(this.activity, 6)) {
                activity.f();
            } else {
                activity.a(activity, this.activity.k(this.activity));
            }
        }
        this.activity.e(activity).obtainMessage(1).sendToTarget();

    }

}
