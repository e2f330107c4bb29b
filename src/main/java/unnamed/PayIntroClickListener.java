/*
 * Opens the payment intro screen from the payment dialog. After passing the click to VdsAgent, it
 * starts BaseActivity with activity_proxy set to "PayIntro", using the controller's activity to
 * launch it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.PaymentDialogController;

public class PayIntroClickListener implements View.OnClickListener {
    final PaymentDialogController controller;

    public PayIntroClickListener(final PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        final Intent intent = new Intent(PaymentDialogController.getActivity(this.controller), BaseActivity.class);
        // The same BaseActivity is also started for other screens, each with a different
        // activity_proxy value.
        intent.putExtra("activity_proxy", "PayIntro");
        PaymentDialogController.getActivity(this.controller).startActivity(intent);
    }
}
