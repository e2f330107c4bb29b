/*
 * Checks the result code passed to handleRequest against REQUEST_CODE and runs the private
 * notifyHandled step only on a match.
 */
package unnamed;

import android.app.Activity;

public class ActivityGate {
	public static final int REQUEST_CODE = 6;

	public static void handleRequest(final Activity activity, String title, int resId, String confirmText, String cancelText, String confirmCallback, int resultCode) {
		// Any other result code returns without effect.
		if (resultCode == REQUEST_CODE) {
			notifyHandled();
		}
	}

	private static void notifyHandled() {}
}
