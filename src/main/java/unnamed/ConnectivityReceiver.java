/*
 * Broadcast receiver that forwards every broadcast it gets to one listener, passing on no details,
 * so the listener must check the network state itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver an activity registers for CONNECTIVITY_ACTION; passes each change on to it.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void onNetworkChanged();
    }

    private final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener makes the receiver do nothing.
        if (listener != null) {
            listener.onNetworkChanged();
        }
    }
}
