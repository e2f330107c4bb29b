/*
 * Each getter reads the platform once per call and turns a missing value into an empty string or
 * zero instead of null, so callers can put the result straight into request parameters. Package
 * values come from getPackageInfo, and manifest values come from getMetaData, which getChannelName
 * builds on.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Values of the app package and the device, read for request parameters and AppConfig2.
 */
public class DeviceUtil {

    /** The device id sent with requests: the Android id, or "" when the device has none. */
    public static String getDeviceSerialId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        // Same value as getDeviceSerialId; both names give the Android id.
        return getDeviceSerialId(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An unreadable package and a package without a version name both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** A meta-data value of the application's manifest entry as text, "" when it is absent. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // String.valueOf turns non-text meta-data, such as a number, into its text; a
                // value of 5 gives "5".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The error is logged and the method falls through to "".
            LogUtils.e("DeviceUtil", e.toString());
        }
        return "";
    }

    public static String getOsVersion(Context context) {
        // The context is not used; the release string comes from the build constants.
        return Build.VERSION.RELEASE;
    }

    /** "WIFI", "MOBILE" or another connection type name; "" when there is no active connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /** The channel the build was published on (UMENG_CHANNEL meta-data). */
    public static String getChannelName(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
