package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler that replaces the owner's current dialog with a freshly built one and shows it.
 */
public class ShowNewDialogClickListener implements View.OnClickListener {
	final com.zenbevio.secure.c.an owner;

	public ShowNewDialogClickListener(com.zenbevio.secure.c.an owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Dismiss errors are swallowed so a stale or detached dialog cannot block showing the new
		// one.
		if (com.zenbevio.secure.c.an.g(owner) != null)
			try {
				com.zenbevio.secure.c.an.g(owner).dismiss();
			} catch (Exception exception) {
			}
		// The new dialog is stored on the owner first, so the show call below reads the
		// replacement.
		com.zenbevio.secure.c.an
				.a(
						owner,
						new com.zenbevio.secure.c.e(
								com.zenbevio.secure.c.an.a(owner),
								com.zenbevio.secure.c.an.h(owner),
								com.zenbevio.secure.c.an
										.i(owner)));
		com.zenbevio.secure.c.an.g(owner).show();
	}

}
