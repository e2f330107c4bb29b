/*
 * Watches a three-character field. On reaching exactly three characters, it validates the page
 * when flag 6 is set and otherwise moves focus to the phone field.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * 输入长度检测
 */
public class LengthWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    public LengthWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 3) {// 输入满三位
            if (PayProxy.isFieldFlag(this.activity, 6)) {
                activity.validate();
            } else {
                PayProxy.moveFocus(activity, PayProxy.getPhoneInput(this.activity));
            }
        }
        // Posted for every change, including lengths other than three.
        PayProxy.getHandler(activity).obtainMessage(1).sendToTarget();

    }

}
