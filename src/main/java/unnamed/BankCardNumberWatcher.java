package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.d;
import com.zenbevio.secure.e.e;
import com.zenbevio.secure.e.f;

/**
 * 对银行卡卡号的监听
 *
 * <p>
 * 1.对银行卡卡号显示进行格式化<br>
 * 2.当银行卡卡号输入满13位后, 切换到下一个输入框<br>
 * </p>
 */
public class BankCardNumberWatcher extends d {

    final bh activity;

    /**
     * 输入框格式化监听
     */
    public BankCardNumberWatcher(bh activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detach so formatting does not call this watcher again.
        this.activity.k(this.activity).removeTextChangedListener(this);
        f format =
                new f(s.toString(), this.activity.k(this.activity)
                        .getSelectionStart());
        // e.b is the card number format also used by the card watcher.
        e.b(format);

        this.activity.k(this.activity).setText(format.a);
        this.activity.k(this.activity).setSelection(format.b);
        this.activity.k(this.activity).addTextChangedListener(this);
        // Tested on the edited text s, not on the formatted result.
        if (s.length() == 13) {// 银行卡卡号输入满13位
            // Types 5 and 1 are checked in that order; the first match chooses the next field.
            if (activity.a(activity, 5)) {
                activity.a(activity, this.activity.j(this.activity));
            } else if (activity.a(activity, 1)) {
                activity.a(activity, this.activity.m(this.activity));
            } else {
                activity.a(activity, this.activity.l(this.activity));
            }
        }
         this.activity.e(activity).obtainMessage(1).sendToTarget();
    }

}
