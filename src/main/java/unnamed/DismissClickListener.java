/*
 * Click handler that reports the click to the GrowingIO agent and then closes the activity's host
 * screen, with no result sent to any listener.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.util.UiUtils;

public class DismissClickListener implements View.OnClickListener {

	final BaseActivity activity;

	public DismissClickListener( BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		UiUtils.close(activity.host);
	}

}
