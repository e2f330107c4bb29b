package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FocusInputClickListener
	implements android.view.View.OnClickListener
{

	public FocusInputClickListener(com.zenbevio.secure.dialog.SmsVerifyController smsverifycontroller)
	{
		owner = smsverifycontroller;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		// setFocusable(true) must come first, because requestFocus fails on a view that is not
		// focusable.
		com.zenbevio.secure.dialog.SmsVerifyController.getSmsInput(owner).setFocusable(true);
		com.zenbevio.secure.dialog.SmsVerifyController.getSmsInput(owner).requestFocus();
		com.zenbevio.secure.dialog.SmsVerifyController.requestSms(owner);
	}

	final com.zenbevio.secure.dialog.SmsVerifyController owner;
}
