package unnamed;

import android.content.Context;

/**
 * Start-up wiring of the app's own modules, run once from App.onCreate: the navigator and the
 * crash handler that logs uncaught exceptions.
 */
public class AppModule {

    public static void init(Context context) {
        Navigator.initialize();
        CrashHandler.getInstance().init(context.getApplicationContext());
    }
}
