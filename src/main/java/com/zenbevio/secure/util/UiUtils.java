/*
 * Keeps, per process id, the list of SDK activities that are still alive, so that one call can
 * finish all of them, while close ends a single proxy screen. Each screen has to call register and
 * unregister over its life, and closeAll reaches only the screens registered under the pid it is
 * given.
 */
package com.zenbevio.secure.util;

import android.app.Activity;
import android.os.Process;
import android.util.SparseArray;

import com.zenbevio.secure.activityproxy.ActivityProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes the SDK's screens: one screen (its proxy), or every screen open for a calling process when
 * its payment ends.
 */
public class UiUtils {
    /**
     * Keyed by Process.myPid(). A list stays in the map once it has been created, even after it is
     * emptied.
     */
    private static final SparseArray<List<Activity>> open = new SparseArray<List<Activity>>();

    public static void close(ActivityProxy host) {
        if (host != null) {
            host.finish();
        }
    }

    /** Screens of the SDK register while they live; the service runs in the caller's process. */
    public static synchronized void register(Activity activity) {
        List<Activity> list = open.get(Process.myPid());
        if (list == null) {
            list = new ArrayList<Activity>();
            open.put(Process.myPid(), list);
        }
        list.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        List<Activity> list = open.get(Process.myPid());
        if (list != null) {
            list.remove(activity);
        }
    }

    /** Finishes, on their UI thread, the screens still open for pid. */
    public static synchronized void closeAll(int pid) {
        List<Activity> list = open.get(pid);
        if (list == null) {
            return;
        }
        // The loop runs over a copy, so a change to the registered list does not disturb it.
        // runOnUiThread runs the task at once when the caller is already on the UI thread.
        for (final Activity activity : new ArrayList<Activity>(list)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
