/*
 * Thin wrappers over android.util.Log; d and debug both log at debug level.
 */
package unnamed;

import android.util.Log;

/**
 * Log helpers of the app; the message of {@link #log(String, String, Object...)} is a
 * String.format pattern when arguments are given.
 */
public class LogUtils {

    public static void log(String tag, String format, Object... args) {
        // Without arguments the text is logged as is, so a '%' in it causes no format error; with
        // arguments, a bad pattern throws.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
