/*
 * Each entry is one file under the cache directory, holding a long deadline in epoch milliseconds
 * followed by the serialized value; write produces that layout and get reads it back in the same
 * order. Stores are shared per directory, and their reads, writes and clears lock on the store, so
 * within the process they do not interleave.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of serializable objects in the app's cache directory; an entry put with a lifetime in
 * seconds reads as absent once that time has passed.
 */
public class CacheStore {
    /**
     * Keyed by directory path, so every context of the app gets the same store.
     */
    private static final Map<String, CacheStore> instances = new HashMap<>();

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheStore getInstance(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "CacheStore");
        CacheStore store = instances.get(dir.getPath());
        if (store == null) {
            store = new CacheStore(dir);
            instances.put(dir.getPath(), store);
        }
        return store;
    }

    /** Stores the value with no expiry. */
    public void put(String key, Serializable value) {
        // Long.MAX_VALUE is a deadline that never passes.
        write(key, value, Long.MAX_VALUE);
    }

    /** Stores the value for the given number of seconds. */
    public void put(String key, Serializable value, int seconds) {
        // The long multiply keeps large lifetimes from overflowing int; e.g. 3600 seconds is
        // 3,600,000 ms past now. A lifetime of 0 still reads back within the same millisecond,
        // since only a time past the deadline expires.
        write(key, value, System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * The stored value, or null when there is none or it has expired (an expired entry is removed);
     * an entry put as "" (the way the buy screens drop one) reads as absent.
     */
    public synchronized Object get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            if (System.currentTimeMillis() > deadline) {
                // Closed before the delete so the file is no longer open while it is removed.
                in.close();
                file.delete();
                return null;
            }
            Object value = in.readObject();
            return "".equals(value) ? null : value;
        } catch (Exception e) {
            LogUtils.e("CacheStore", e.toString());
            return null;
        }
    }

    /** Removes every entry. */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void write(String key, Serializable value, long deadline) {
        // Recreates the directory on every write, so writes still work after it was removed.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e("CacheStore", e.toString());
        }
    }

    private File file(String key) {
        // The file name is Md5Utils2.md5 of the key, so the same key always reaches the same file.
        return new File(dir, Md5Utils2.md5(key));
    }
}
