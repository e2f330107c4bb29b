/*
 * Drives the CardSignProxy SMS button during a countdown. Each tick disables the button and shows
 * the whole seconds left. When the countdown finishes, the label is restored after calling the
 * owner's startCountdown.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * Countdown label updater for CardSignProxy owners, with the same logic as the NewCardProxy variant.
 */
public class ProxyCountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final CardSignProxy proxy;


    public  ProxyCountdownTickListener(CardSignProxy owner)
    {
        proxy = owner;

    }
    @Override
    public void onFinish() {
        CardSignProxy.startCountdown(proxy);
        CardSignProxy.getSmsButton(proxy).setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
    }

    @Override
    public void onTick(long millisLeft) {
        CardSignProxy.getSmsButton(proxy).setEnabled(false);
        // Integer division drops the remainder, so 4999 ms shows as 4 seconds.
        CardSignProxy.getSmsButton(proxy).setText(String.format(Locale.getDefault(), com.zenbevio.secure.res.StringRes.COUNTDOWN_FORMAT, new Object[]{Long.valueOf(millisLeft / 1000L)}));
    }
}
