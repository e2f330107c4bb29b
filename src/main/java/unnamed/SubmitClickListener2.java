/*
 * Click handler for the payment dialog's confirm view. After passing the click to VdsAgent, it
 * calls PaymentDialogController.confirmPayment with its controller.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.dialog.PaymentDialogController;

public class SubmitClickListener2 implements View.OnClickListener {
    final PaymentDialogController controller;

    public SubmitClickListener2(final PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        PaymentDialogController.confirmPayment(this.controller);
    }
}
