package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler that forwards the resend tap to the dialog owner.
 */
public class ResendClickListener
	implements android.view.View.OnClickListener
{

	public ResendClickListener(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog)
	{
		owner = smscodedialog;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		com.zenbevio.secure.dialog.SmsCodeDialog.requestSms(owner);
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
