/*
 * Turns message codes into countdown calls on the pay page: what 1 calls startCountdown, what 2
 * calls resetCountdown, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.activityproxy.PayProxy;

/**
 * UI更新消息处理
 */
public class UiMessageHandler extends Handler {

    final PayProxy activity;

    public UiMessageHandler(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayProxy.startCountdown(this.activity);
                break;
            case 2:
                PayProxy.resetCountdown(this.activity);
                break;
        }
    }
}
