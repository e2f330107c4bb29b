/*
 * Each click opens a new ListDialog built from the controller's activity, order and listener. The
 * new dialog is stored on the controller in place of any earlier one.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.dialog.ListDialog;
import com.zenbevio.secure.dialog.PaymentDialogController;

public class ShowDialogClickListener implements View.OnClickListener {
    final PaymentDialogController controller;

    public ShowDialogClickListener(final PaymentDialogController controller) {
        this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // Dismissing the old dialog may fail, so any exception is swallowed and the new dialog
        // still opens.
        try {
            if (PaymentDialogController.getHandler(this.controller) != null) {
                PaymentDialogController.getHandler(this.controller).dismiss();
            }
        }
        catch (Exception ex) {}
        // The dialog is stored before it is shown, so the next click dismisses this one.
        PaymentDialogController.setHandler(this.controller, new ListDialog(PaymentDialogController.getActivity(this.controller), PaymentDialogController.getOrder(this.controller), PaymentDialogController.getListener(this.controller)));
        PaymentDialogController.getHandler(this.controller).show();
    }
}
