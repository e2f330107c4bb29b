/*
 * One static entry point that sets up the crash handler with the context, then initialises the
 * navigator.
 */
package unnamed;

import android.content.Context;

/**
 * Start-up wiring of the app's own modules, run once from App.onCreate: the crash log and the
 * navigator.
 */
public class AppModule {

    public static void init(Context context) {
        CrashHandler.getInstance().init(context);
        Navigator.initialize();
    }
}
