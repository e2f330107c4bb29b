package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.g;

/**
 * 取消按钮点击事件
 */
public class CancelClickListener implements View.OnClickListener {

    final bh activity;

    public CancelClickListener(bh activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent first.
        VdsAgent.onClick(this, v);
        // Same action as the confirm listener.
        g.a(this.activity.p(this.activity));
    }
}
