/*
 * Shows an SMS countdown on the SmsProxy's send button. Each tick disables the button and shows
 * the remaining whole seconds. Finishing re-enables it with its fetch label.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.SmsProxy;
import com.zenbevio.secure.res.StringRes;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;

import java.util.Locale;

public class CountdownTickListener implements OnTimeTick {
    final SmsProxy proxy;

    public CountdownTickListener(final SmsProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFinish() {
        SmsProxy.getSendButton(this.proxy).setEnabled(true);
        SmsProxy.getSendButton(this.proxy).setText("获取");
    }

    @Override
    public void onTick(final long n) {
        SmsProxy.getSendButton(this.proxy).setEnabled(false);
        // n is in milliseconds, so 4500 shows as 4.
        SmsProxy.getSendButton(this.proxy).setText(String.format(Locale.getDefault(), StringRes.COUNTDOWN_FORMAT, new Object[] { n / 1000L }));
    }
}
