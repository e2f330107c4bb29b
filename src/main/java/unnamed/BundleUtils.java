/*
 * Null-tolerant Bundle readers: a null bundle, a missing key or any thrown exception yields -1 for
 * ints and null for strings, so callers never see an exception.
 */
package unnamed;

import android.os.Bundle;

/**
 * bundle 帮助类
 *
 */
public class BundleUtils {

	public static int getInt(Bundle bundle, String key) {
		int result = -1;
		try {
			if (bundle != null) {
				result = bundle.getInt(key, -1);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String getString(Bundle bundle, String key) {
		String result = null;
		try {
			if (bundle != null) {
				result = bundle.getString(key);
			}
		} catch (Exception e) {
		}
		return result;
	}

}
