/*
 * Sends real app requests (Task.checkVersion, Task.recommend, Task.userInfo) through NetworkTask
 * against a StandInServer started once for the class, and checks which ResponseHandler callback
 * fires and with what. Each test passes a recorder handler that writes into the outcome array. It
 * then calls awaitOutcome, which keeps calling Start.settle until that handler has written
 * something. Tests that change the server's state put it back in a finally block, because every
 * test in the class shares the same server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zenvirio.mars.App;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.bean.VersionBean;
import com.zenvirio.mars.net.task.Task;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.StandInServer;

/** The server's envelope through App's parser and NetworkTask's handler, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NetworkTaskTest {

    private static StandInServer server;
    /**
     * Slot 0 holds "success" or the boxed failure code, and slot 1 holds the parsed data or the
     * error message. Null in slot 0 means no callback has run yet. JUnit builds a new test
     * instance per test method, so results never carry over between tests.
     */
    private final Object[] outcome = new Object[2];

    @BeforeClass
    public static void server() throws IOException {
        server = StandInServer.start();
    }

    /**
     * Makes at most 100 calls to Start.settle(100) and stops as soon as a callback has filled slot
     * 0. It never fails by itself on a timeout; an empty outcome is reported by the assertions
     * that follow.
     */
    private void awaitOutcome() throws InterruptedException {
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Start.settle(100);
        }
    }

    private <T> NetworkTask.ResponseHandler<T> recorder() {
        return new NetworkTask.ResponseHandler<T>() {
            @Override
            public void onSuccess(T data) {
                outcome[0] = "success";
                outcome[1] = data;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                outcome[0] = code;
                outcome[1] = errorMsg;
            }
        };
    }

    @Test
    public void resultReachesOnSuccess() throws Exception {
        Task.checkVersion(new NetworkTask<VersionBean>(App.getInstance()), this.<VersionBean>recorder());
        awaitOutcome();
        assertEquals("success", outcome[0]);
        // Matching AppConfig2.versionCode shows that the body was parsed into a VersionBean, not
        // just received.
        assertEquals(AppConfig2.versionCode, ((VersionBean) outcome[1]).versionCode);
    }

    @Test
    public void failureCodeReachesOnFailure() throws Exception {
        // Changes the server's entries 101 and 102 so that recommend fails. The finally block
        // writes back 64000 and 120000 even if the request throws or never answers, so later tests
        // see the server as before.
        server.rest.setAble(101, 0);
        server.rest.setAble(102, 0);
        try {
            Task.recommend(new NetworkTask<ProjectBean>(App.getInstance()), this.<ProjectBean>recorder());
            awaitOutcome();
        } finally {
            server.rest.setAble(101, 64000);
            server.rest.setAble(102, 120000);
        }
        // Both arguments are Objects, so the code must reach onFailure as an Integer equal to
        // 2001, with the server's message text unchanged.
        assertEquals(2001, outcome[0]);
        assertEquals("暂无在售产品", outcome[1]);
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        // The task is built on a real created activity rather than the App, so the dialog for the
        // rejected session has an activity window to show in.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        App.addActivity(top);
        // The server must reject this token. The test then expects code -10, a cleared session and
        // a MessageDialog carrying the log-in-again title as the latest dialog.
        UserSession.setToken("expired");
        Task.userInfo(new NetworkTask<UserBean>(top), this.<UserBean>recorder());
        awaitOutcome();
        assertEquals(-10, outcome[0]);
        assertFalse(UserSession.isLoggedIn());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals("登录信息失效，请重新登录！", ((MessageDialog) dialog).titleView.getText().toString());
    }
}
