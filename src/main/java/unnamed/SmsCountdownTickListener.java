/*
 * Drives the NewCardProxy SMS button during a countdown. Each tick disables the button and shows
 * the whole seconds remaining. When the countdown finishes, the owner refreshes the button before
 * its label is restored.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

public class SmsCountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final NewCardProxy proxy;

    public SmsCountdownTickListener(NewCardProxy owner)
    {
        proxy = owner;
    }


    @Override
    public void onFinish() {
        NewCardProxy.refreshSmsButton(proxy);
        NewCardProxy.getSmsButton(proxy).setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
    }

    @Override
    public void onTick(long millisLeft) {
        NewCardProxy.getSmsButton(proxy).setEnabled(false);
        // millisLeft / 1000 truncates, so 2500 ms reads as 2.
        NewCardProxy.getSmsButton(proxy).setText(String.format(Locale.getDefault(), com.zenbevio.secure.res.StringRes.COUNTDOWN_FORMAT, new Object[]{Long.valueOf(millisLeft / 1000L)}));
    }
}
