/*
 * Drives the SMS verification controller's submit button from a countdown. On each tick the button
 * is disabled and shows the remaining seconds. When the countdown finishes, the button is
 * re-enabled with its fetch label.
 */
package unnamed;

import com.zenbevio.secure.dialog.SmsVerifyController;
import com.zenbevio.secure.res.StringRes;
import com.zenbevio.secure.widget.SendSmsTimeCount.OnTimeTick;

import java.util.Locale;

public class CardCountdownTickListener implements OnTimeTick {
    final SmsVerifyController controller;

    public CardCountdownTickListener(final SmsVerifyController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        SmsVerifyController.getSubmitButton(this.controller).setEnabled(true);
        SmsVerifyController.getSubmitButton(this.controller).setText("获取");
    }

    @Override
    public void onTick(final long n) {
        SmsVerifyController.getSubmitButton(this.controller).setEnabled(false);
        // Milliseconds are truncated to whole seconds, so 59999 ms shows as 59.
        SmsVerifyController.getSubmitButton(this.controller).setText(String.format(Locale.getDefault(), StringRes.COUNTDOWN_FORMAT, new Object[] { n / 1000L }));
    }
}
