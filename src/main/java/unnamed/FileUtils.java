/*
 * The download and log folders are subfolders of the cache directory StorageUtils returns, and
 * they are created on each request.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * The app's directories: cache, downloads and crash logs, on external storage when it is
 * available (universal-image-loader's StorageUtils picks it).
 */
public class FileUtils {

    public static File getCacheDir(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    public static File getDownloadDir(Context context) {
        return dir(context, "download");
    }

    public static File getLogDir(Context context) {
        return dir(context, "log");
    }

    private static File dir(Context context, String name) {
        File dir = new File(StorageUtils.getCacheDirectory(context), name);
        // The mkdirs result is not checked: an existing folder is fine, and the File is returned
        // whether or not creation succeeded.
        dir.mkdirs();
        return dir;
    }
}
