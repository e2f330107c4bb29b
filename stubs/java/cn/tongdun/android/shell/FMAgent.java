// Stand-in for the Tongdun device-risk SDK's FMAgent (cn.tongdun.android.shell), which no registry
// serves. onEvent returns the device "blackbox" the app sends with its requests: here a Base64 text
// of this device's own properties (maker, model, OS release, fingerprint, ANDROID_ID, package,
// screen size). No risk service is contacted.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.nio.charset.StandardCharsets;

public class FMAgent {

    public static String onEvent(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|"
                + Build.FINGERPRINT + "|"
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|"
                + context.getPackageName() + "|" + dm.widthPixels + "x" + dm.heightPixels;
        return Base64.encodeToString(device.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
