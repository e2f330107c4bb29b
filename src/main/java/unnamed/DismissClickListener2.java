/*
 * Closes the dialog on click through dismiss, which runs the dialog's dismiss listener but not its
 * cancel listener.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//onClick listener
public class DismissClickListener2 implements View.OnClickListener {
    private final com.zenbevio.secure.dialog.CommonDialog dialog;

    public DismissClickListener2(com.zenbevio.secure.dialog.CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.dialog.dismiss();
    }
}
