/*
 * Handles this button by recording the click with VdsAgent and then closing the pay page's dialog;
 * this class issues no SMS request itself.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * 按钮点击监听
 */
public class SendSmsClickListener implements View.OnClickListener {

    final PayProxy activity;

    public SendSmsClickListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Send, confirm and cancel all dismiss the same dialog (PayProxy.getDialog).
        CardNoFormatter.dismissDialog(PayProxy.getDialog(this.activity));
    }
}
