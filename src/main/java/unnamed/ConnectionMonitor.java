/*
 * Registers one receiver for CONNECTIVITY_ACTION when constructed and keeps it until unregister;
 * each broadcast is turned into a yes or no through isAvailable and passed to the current
 * listener, if any.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the connectivity broadcasts for the whole process and tells its listener whether a
 * network is available after each change.
 */
public class ConnectionMonitor {

    public interface Listener {
        void onConnectionChanged(boolean available);
    }

    private final Context context;
    private Listener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // With no listener set, broadcasts are ignored.
            if (listener != null) {
                listener.onConnectionChanged(isAvailable(ctx));
            }
        }
    };

    public ConnectionMonitor(Context context) {
        // Holding the application context keeps the registration from tying up an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void unregister() {
        // The flag makes a second call do nothing; unregistering a receiver twice would throw.
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    static boolean isAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False with no connectivity service, no active network, or one not yet connected.
        return info != null && info.isConnected();
    }
}
