package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler that forwards the send-code tap to the dialog owner.
 */
public class SmsSendClickListener
	implements android.view.View.OnClickListener
{

	public SmsSendClickListener(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog)
	{
		owner = smscodedialog;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		com.zenbevio.secure.dialog.SmsCodeDialog.confirmSmsCode(owner);
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
