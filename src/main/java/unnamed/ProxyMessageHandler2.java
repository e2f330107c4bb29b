/*
 * Handler that turns PayProxy messages into countdown actions. Message 1 starts the countdown,
 * message 2 resets it, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.activityproxy.PayProxy;

public class ProxyMessageHandler2 extends Handler {
    final PayProxy proxy;

    public ProxyMessageHandler2(final PayProxy proxy) {
        // The no-argument constructor binds this handler to the constructing thread's Looper.
        super();
        this.proxy = proxy;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 2: {
                PayProxy.resetCountdown(this.proxy);
                break;
            }
            case 1: {
                PayProxy.startCountdown(this.proxy);
                break;
            }
        }
    }
}
