/*
 * Each method asks the platform on every call and turns missing data into false or "";
 * encodeBase64 is a separate helper for putting text into a URL.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;

/**
 * Network state and the device address sent as the "ip" request parameter.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of an interface that is not loopback, "" when there is none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4; interfaces are walked in the order the platform
                    // lists them, and the first match wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup error, such as a socket error, falls through to "".
            LogUtils.e("NetworkUtils", e.toString());
        }
        return "";
    }

    /** The text's UTF-8 bytes in Base64, safe for a URL query value; "" for null. */
    public static String encodeBase64(String text) {
        if (text == null) {
            return "";
        }
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and padding is dropped: "ab" gives
        // "YWI", not "YWI=".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
