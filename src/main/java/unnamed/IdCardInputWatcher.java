package unnamed;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.f;

/**
 * 身份证号输入框监听
 */
public class IdCardInputWatcher extends d {

    final bh activity;

    public IdCardInputWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        f format =
                new f(s.toString(), this.activity.f(this.activity).getSelectionStart());
        // Below 18 characters any lowercase x is dropped and the cursor set one before the old
        // end.
        if (format.a.contains("x") && format.a.length() < 18) {// 去掉小写x
            this.activity.f(this.activity).setText(format.a.replaceAll("x", ""));
            this.activity.f(this.activity).setSelection(format.a.length() - 1);
        }
        // At 18 characters an uppercase X becomes lowercase and the cursor keeps its place.
        if (format.a.contains("X") && format.a.length() == 18) {// 将大写X转为小写
            this.activity.f(this.activity).setText(format.a.replace("X", "x"));
            this.activity.f(this.activity).setSelection(format.b);
        }
        // Only a focused field at full 18 length moves focus on; a filled-in value does not.
        if (this.activity.f(this.activity).isFocused() && format.a.length() == 18) {
            if (activity.g(activity).getVisibility() == View.VISIBLE
                    && !activity.a(activity, 6)) {
                activity.a(activity, this.activity.h(activity));
            } else if (activity.i(activity).getVisibility() == View.VISIBLE
                    && !activity.a(activity, 6)) {
                activity.a(activity, this.activity.j(activity));
            } else {
                activity.a(activity, this.activity.k(activity));
            }
        }
        // Posts what 1 even when text was rewritten above.
        this.activity.e(this.activity).obtainMessage(1).sendToTarget();
    }

}
