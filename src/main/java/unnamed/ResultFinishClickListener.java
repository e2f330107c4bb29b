package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.e.g;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * 完成提交点击监听
 */
public class ResultFinishClickListener implements View.OnClickListener {

    final bh activity;

    private final JSONObject payload;

    public ResultFinishClickListener(bh activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Handled before the callback and finish.
        g.a(this.activity.r(this.activity));
        // The result is delivered only when a listener is set; the page closes either way.
        if (this.activity.s(this.activity) != null) {
            this.activity.s(this.activity).a(new PayResult(payload.toString()));
        }
        this.activity.t(this.activity).finish();
    }
}
