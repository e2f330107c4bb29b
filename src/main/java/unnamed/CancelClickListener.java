/*
 * Handles the cancel button on the pay page by recording the click with VdsAgent and closing the
 * dialog returned by PayProxy.getDialog, and does nothing more.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.CardNoFormatter;

/**
 * 取消按钮点击事件
 */
public class CancelClickListener implements View.OnClickListener {

    final PayProxy activity;

    public CancelClickListener(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CardNoFormatter.dismissDialog(PayProxy.getDialog(this.activity));
    }
}
