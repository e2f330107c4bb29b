package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.g;

/**
 * 完成按钮点击事件
 */
public class FinishClickListener implements View.OnClickListener {

    final bh activity;

    public FinishClickListener(bh activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Same call as the result finish listener, then the page closes.
        g.a(this.activity.r(this.activity));
        this.activity.t(this.activity).finish();
    }
}
