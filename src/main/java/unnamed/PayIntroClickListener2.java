package unnamed;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;

public class PayIntroClickListener2
	implements android.view.View.OnClickListener
{

	public PayIntroClickListener2(com.zenbevio.secure.dialog.SmsVerifyController smsverifycontroller)
	{
		owner = smsverifycontroller;
	}

	@Override
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		// Both the intent and startActivity read the context through the static getter, so the
		// context must be non-null when the click arrives.
		Intent intent = new Intent(com.zenbevio.secure.dialog.SmsVerifyController.getContext(owner), BaseActivity.class);
		intent.putExtra("activity_proxy", "PayIntro");
		com.zenbevio.secure.dialog.SmsVerifyController.getContext(owner).startActivity(intent);
	}

	final com.zenbevio.secure.dialog.SmsVerifyController owner;
}
