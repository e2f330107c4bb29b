package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PayConfirmClickListener implements View.OnClickListener {
	/**
	 * Controller whose SMS code gets confirmed. It is set once, at construction.
	 */
	final com.zenbevio.secure.dialog.SmsVerifyController owner;

	public PayConfirmClickListener(com.zenbevio.secure.dialog.SmsVerifyController owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		com.zenbevio.secure.dialog.SmsVerifyController.confirmSmsCode(owner);
	}

}
