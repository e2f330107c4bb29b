/*
 * Checks the start-up path when the server reports a newer version. The test saves the server's
 * version and reports AppConfig2.versionCode + 1 instead, and holds downloads. It then starts
 * StartActivity and pumps the main looper until an AppUpdater dialog appears, restoring the
 * version in finally. It then asserts that no next activity was started. Last, it dismisses the
 * dialog, releases the download and waits for the APK file to land in the cache directory.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvirio.mars.App;
import com.zenvirio.mars.ui.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubserver.StandInServer;

/** A newer version reported at start opens the update dialog, which downloads it, instead of going on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UpdateCheckerTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws IOException {
        server = StandInServer.start();
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // The current version is read first so the finally block can put it back for other tests
        // on the shared server.
        int code = server.rest.version.get("versionCode").getAsInt();
        String name = server.rest.version.get("versionName").getAsString();
        // One above the app's own versionCode is the smallest value that counts as newer.
        server.rest.setLatestVersion(AppConfig2.versionCode + 1, "9.9.9", 1);
        server.rest.holdDownloads();
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            // The download is held until the dialog is gone: once it ends the app installs and exits.
            for (int i = 0; i < 600 && !(ShadowDialog.getLatestDialog() instanceof AppUpdater); i++) {
                // Each of up to 600 rounds runs main-looper work due within 10 ms of Robolectric
                // time. The real 15 ms sleep leaves the network thread time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(15);
            }
        } finally {
            server.rest.setLatestVersion(code, name, 1);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdater);
        // Null means StartActivity did not go on to another screen while the update dialog was up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Dismissing drops the dialog's finish receiver, so the download ending exits nothing.
        ShadowDialog.getLatestDialog().dismiss();
        server.rest.releaseDownloads();
        // The file name carries the reported versionName "9.9.9". The loop below waits up to 100 ×
        // 50 ms, about 5 s of real time, for it.
        File apk = new File(FileUtils.getCacheDir(RuntimeEnvironment.getApplication()), "mars-9.9.9.apk");
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(apk.exists());
    }
}
