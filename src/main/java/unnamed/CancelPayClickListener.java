/*
 * Cancel-button handler: it records the click with the GrowingIO agent, closes the host screen,
 * then reports a cancellation result to the payment listener.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.UiUtils;

/**
 * 取消支付按钮
 *
 */
public class CancelPayClickListener implements View.OnClickListener {

	final BaseActivity activity;
	private final BankCardGroup listener;


	public CancelPayClickListener( BaseActivity activity, BankCardGroup listen) {
		this.activity = activity;
		listener = listen;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		UiUtils.close(activity.host);

		if (listener != null) {
			// Ret code 1006 is the cancellation code handed back; with a null listener the screen
			// still closes but no result is delivered.
			listener.onResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
		}
	}
}
