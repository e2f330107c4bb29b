package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.activityproxy.ax;

/**
 * Handler on the owner: message 1 calls ax.a, message 2 calls ax.b, other codes are ignored.
 */
public class ProxyMessageHandler extends Handler {

    final ax proxy;

    public ProxyMessageHandler(ax owner)
    {
        proxy = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ax.a(proxy);
                break;
            }

            case 2: {
                ax.b(proxy);
                break;
            }

           default:
                break;

        }
    }




}
