package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.g;

/**
 * 按钮点击监听
 */
public class SendSmsClickListener implements View.OnClickListener {

    final bh activity;

    public SendSmsClickListener(bh activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        // Send, confirm and cancel all pass the same object to g.a.
        g.a(this.activity.p(this.activity));
    }
}
