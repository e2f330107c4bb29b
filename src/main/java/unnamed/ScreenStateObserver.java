/*
 * Tracks whether the screen is on by registering, at construction, a receiver for the screen-on
 * and screen-off broadcasts on the given context. screenOn starts false and changes only on the
 * next broadcast or through setScreenOn. The owner must call unregister to release the receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateObserver {
	private Context context;
	private ScreenReceiver mReceiver;
	private boolean screenOn = false;
	private boolean registered = false;

	private static String TAG = "NewScreenObserver";

	public ScreenStateObserver(Context context) {
		this.context = context;
		mReceiver = new ScreenReceiver();

		register();
	}

	public void register(){
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);

		context.registerReceiver(mReceiver, mFilter);
		registered = true;
	}

	public void unregister() {
		// Calls after the first do nothing, because registered is cleared once the receiver is
		// removed.
		if (registered) {
			context.unregisterReceiver(mReceiver);
			registered = false;
		}	
	}

	class ScreenReceiver extends BroadcastReceiver {
		private String action = null;

		private ScreenReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two screen actions pass the filter; anything else would leave screenOn
			// unchanged, and each change is logged at error level through LogUtils.e.
			action = intent.getAction();

			if (Intent.ACTION_SCREEN_ON.equals(action)) { //亮屏 
				screenOn = true;
                LogUtils.e(TAG, "屏幕开启");
			}

			else if(Intent.ACTION_SCREEN_OFF.equals(action)){ //关屏
				screenOn = false;
                LogUtils.e(TAG, "屏幕关闭");
			}
		}
	}

	public boolean isScreenOn(){
		return screenOn;
	}

	public void setScreenOn(boolean screenOn){
		this.screenOn = screenOn;
	}
}
