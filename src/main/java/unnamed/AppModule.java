package unnamed;

import android.content.Context;

/**
 * Start-up wiring of the app's own modules, run once from App.onCreate; of them only the
 * navigator has an initialiser.
 */
public class AppModule {

    public static void init(Context context) {
        Navigator.initialize();
    }
}
