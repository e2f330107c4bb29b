package unnamed;

import com.zenbevio.secure.activityproxy.ax;
import com.zenbevio.secure.d.am;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Locale;

/**
 * Countdown label updater for ax owners, with the same logic as the w variant.
 */
public class ProxyCountdownTickListener implements SendSmsTimeCount.OnTimeTick {

    final ax proxy;


    public  ProxyCountdownTickListener(ax owner)
    {
        proxy = owner;

    }
    @Override
    public void onFinish() {
        ax.a(proxy);
        ax.c(proxy).setText(am.y);
    }

    @Override
    public void onTick(long millisLeft) {
        ax.c(proxy).setEnabled(false);
        // Integer division truncates to whole seconds.
        ax.c(proxy).setText(String.format(Locale.getDefault(), am.e, new Object[]{Long.valueOf(millisLeft / 1000L)}));
    }
}
