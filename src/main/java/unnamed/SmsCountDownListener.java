package unnamed;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.d.am;
import com.zenbevio.secure.widget.SendSmsTimeCount$OnTimeTick;

import java.util.Locale;

/**
 * 短信触发倒计时监听
 */
public class SmsCountDownListener implements SendSmsTimeCount$OnTimeTick {

    final bh activity;

    public SmsCountDownListener(bh activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // On finish, calls back into the activity and resets the button label.
        this.activity.a(this.activity);
        this.activity.c(this.activity).setText(am.y);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button stays disabled for the whole countdown.
        this.activity.c(this.activity).setEnabled(false);
        // Whole seconds rounded down, e.g. 59999 ms shows 59.
        this.activity.c(this.activity).setText(
                String.format(Locale.getDefault(), am.e, millisUntilFinished / 1000));
    }
}
