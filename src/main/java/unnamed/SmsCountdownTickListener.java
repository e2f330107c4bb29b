package unnamed;

import com.zenbevio.secure.activityproxy.w;
import com.zenbevio.secure.d.am;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * Drives the SMS resend button text while the countdown runs.
 */
public class SmsCountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final w proxy;

    public SmsCountdownTickListener(w owner)
    {
        proxy = owner;
    }


    @Override
    public void onFinish() {
        // Restore the owner's state before resetting the label to its idle text.
        w.a(proxy);
        w.c(proxy).setText(am.y);
    }

    @Override
    public void onTick(long millisLeft) {
        w.c(proxy).setEnabled(false);
        // Integer division truncates, so 4999 ms shows as 4 seconds.
        w.c(proxy).setText(String.format(Locale.getDefault(), am.e, new Object[]{Long.valueOf(millisLeft / 1000L)}));
    }
}
