/*
 * Opens the pay introduction screen from an SmsCodeDialog by starting BaseActivity, with an
 * activity_proxy extra of PayIntro, on the dialog's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;

public class BankCardIntroClickListener
	implements android.view.View.OnClickListener
{

	public BankCardIntroClickListener(com.zenbevio.secure.dialog.SmsCodeDialog smscodedialog)
	{
		owner = smscodedialog;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		// Reports the click to the GrowingIO agent before the intent is built.
		VdsAgent.onClick(this, view);
		Intent intent = new Intent(com.zenbevio.secure.dialog.SmsCodeDialog.getContext(owner), BaseActivity.class);
		// PayIntroClickListener2 sends the same PayIntro value, so both listeners open the same
		// proxied screen.
		intent.putExtra("activity_proxy", "PayIntro");
		com.zenbevio.secure.dialog.SmsCodeDialog.getContext(owner).startActivity(intent);
	}

	final com.zenbevio.secure.dialog.SmsCodeDialog owner;
}
