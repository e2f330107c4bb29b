// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api), which no registry serves.
// No push server can be reached here: the connection state is always false and nothing is pushed.
// The registration id is derived from the device and the app (a digest of package name, ANDROID_ID
// and build fingerprint), so each install on each device has its own. The action and extra names
// are the ones the app's receiver and manifest filter on.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; the real JPushInterface.init starts the SDK's push service and its
     * registration with the push server.
     */
    public static void init(Context context) {
    }

    /**
     * Computed locally on every call; the real method returns the id the push server assigned, and
     * an empty string until registration has finished.
     */
    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = context.getPackageName() + "/" + androidId + "/" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, 19);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
