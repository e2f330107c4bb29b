/*
 * Back-button handler: after reporting the click to the GrowingIO agent, it delegates to the
 * activity's goBack, leaving the navigation itself to the activity.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;

public class ReturnClickListener implements View.OnClickListener {

	final BaseActivity activity;

	public ReturnClickListener( BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.goBack();
	}
}
