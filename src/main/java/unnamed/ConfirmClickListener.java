/*
 * Handles the confirm button by recording the click with VdsAgent and dismissing the dialog from
 * PayProxy.getDialog; it does no other confirmation work.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * 确认按钮点击监听器
 */
public class ConfirmClickListener implements View.OnClickListener {

    final PayProxy activity;

    public ConfirmClickListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CardNoFormatter.dismissDialog(PayProxy.getDialog(this.activity));
    }
}
