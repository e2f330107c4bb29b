package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.activityproxy.CardSignProxy;

/**
 * Handler on the owner: message 1 starts the countdown, message 2 resets it, other codes are ignored.
 */
public class ProxyMessageHandler extends Handler {

    final CardSignProxy proxy;

    public ProxyMessageHandler(CardSignProxy owner)
    {
        proxy = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                CardSignProxy.startCountdown(proxy);
                break;
            }

            case 2: {
                CardSignProxy.resetCountdown(proxy);
                break;
            }

           default:
                break;

        }
    }




}
