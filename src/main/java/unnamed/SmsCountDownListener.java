/*
 * Drives the SMS button label during a countdown. Each tick disables the button and shows the
 * whole seconds left, and when the count ends it calls startCountdown and restores the button
 * label.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * 短信触发倒计时监听
 */
public class SmsCountDownListener implements SendSmsTimeCount.OnTimeTick {

    final PayProxy activity;

    public SmsCountDownListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        PayProxy.startCountdown(this.activity);
        PayProxy.getSmsButton(this.activity).setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PayProxy.getSmsButton(this.activity).setEnabled(false);
        // Integer division truncates, so 4999 ms left shows as 4.
        PayProxy.getSmsButton(this.activity).setText(
                String.format(Locale.getDefault(), com.zenbevio.secure.res.StringRes.COUNTDOWN_FORMAT, millisUntilFinished / 1000));
    }
}
