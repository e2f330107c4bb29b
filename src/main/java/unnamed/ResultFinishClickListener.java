/*
 * Handles the result dialog's button: it closes the dialog, hands the stored JSON payload to the
 * session as a PayResult, and finishes the activity. Without a session the payload is dropped, but
 * the activity still finishes.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

/**
 * 完成提交点击监听
 */
public class ResultFinishClickListener implements View.OnClickListener {

    final PayProxy activity;

    /**
     * Converted with toString() when the button is pressed, not at construction.
     */
    private final JSONObject payload;

    public ResultFinishClickListener(PayProxy activity, JSONObject payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CardNoFormatter.dismissDialog(PayProxy.getResultDialog(this.activity));
        if (PayProxy.getSession(this.activity) != null) {
            PayProxy.getSession(this.activity).onResult(new PayResult(payload.toString()));
        }
        PayProxy.getActivity(this.activity).finish();
    }
}
