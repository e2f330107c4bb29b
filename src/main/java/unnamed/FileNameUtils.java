/*
 * Locale.US keeps the digits ASCII; the time has one-second resolution, so two names made in the
 * same second are equal.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for files the app creates.
 */
public class FileNameUtils {

    /** A photo file name from the current time, e.g. IMG_20170601_142503.jpg. */
    public static String createFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }
}
