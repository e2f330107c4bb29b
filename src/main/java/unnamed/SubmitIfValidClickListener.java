/*
 * On click, calls BankCardDialog.submitCard for the host only after validateInput returns true, so
 * input that fails validation never reaches submission.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//onClick Listener
public class SubmitIfValidClickListener implements View.OnClickListener {
    final com.zenbevio.secure.dialog.BankCardDialog host;

    public SubmitIfValidClickListener(com.zenbevio.secure.dialog.BankCardDialog host) {
        this.host = host;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (com.zenbevio.secure.dialog.BankCardDialog.validateInput(this.host)) {
            com.zenbevio.secure.dialog.BankCardDialog.submitCard(this.host);
        }
    }
}
