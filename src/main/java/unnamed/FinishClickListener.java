/*
 * Handles the finish button on the result dialog: after recording the click, it closes the result
 * dialog and then finishes the hosting activity.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * 完成按钮点击事件
 */
public class FinishClickListener implements View.OnClickListener {

    final PayProxy activity;

    public FinishClickListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The result dialog is closed first, then the activity from PayProxy.getActivity is
        // finished.
        CardNoFormatter.dismissDialog(PayProxy.getResultDialog(this.activity));
        PayProxy.getActivity(this.activity).finish();
    }
}
