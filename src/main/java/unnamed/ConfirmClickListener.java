package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.g;

/**
 * 确认按钮点击监听器
 */
public class ConfirmClickListener implements View.OnClickListener {

    final bh activity;

    public ConfirmClickListener(bh activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent first.
        VdsAgent.onClick(this, v);
        // Same call as the send and cancel listeners.
        g.a(this.activity.p(this.activity));
    }
}
