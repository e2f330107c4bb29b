// Stand-in for luki.x.util.NetStatusUtils of the luki.x library, which no registry serves; its
// member names are the short ones the app calls. Reads the active network of the app's context
// (unnamed.AppContext.context, set when the app builds its AppContext) from ConnectivityManager:
// a() the kind of network, b() whether one is connected.
package luki.x.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppContext;

public class NetStatusUtils {

    public enum NetType {
        NONE, WIFI, MOBILE, OTHER
    }

    public static NetType a() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }

    public static boolean b() {
        return a() != NetType.NONE;
    }
}
