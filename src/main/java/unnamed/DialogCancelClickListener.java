/*
 * Cancels the list dialog on click; unlike dismiss, Dialog.cancel also runs any cancel listener
 * registered on the dialog.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//onClick Listener
public class DialogCancelClickListener implements View.OnClickListener {
    final com.zenbevio.secure.dialog.ListDialog dialog;

    public DialogCancelClickListener(com.zenbevio.secure.dialog.ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.dialog.cancel();
    }
}
