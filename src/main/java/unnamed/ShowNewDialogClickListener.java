package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShowNewDialogClickListener implements View.OnClickListener {
	final com.zenbevio.secure.dialog.SmsVerifyController owner;

	public ShowNewDialogClickListener(com.zenbevio.secure.dialog.SmsVerifyController owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (com.zenbevio.secure.dialog.SmsVerifyController.getHandler(owner) != null)
			try {
				com.zenbevio.secure.dialog.SmsVerifyController.getHandler(owner).dismiss();
			} catch (Exception exception) {
			}
		// The new dialog is stored before show, so a later click dismisses this one first.
		com.zenbevio.secure.dialog.SmsVerifyController
				.setHandler(
						owner,
						new com.zenbevio.secure.dialog.ListDialog(
								com.zenbevio.secure.dialog.SmsVerifyController.getContext(owner),
								com.zenbevio.secure.dialog.SmsVerifyController.getOrder(owner),
								com.zenbevio.secure.dialog.SmsVerifyController.getCallback(owner)));
		com.zenbevio.secure.dialog.SmsVerifyController.getHandler(owner).show();
	}

}
