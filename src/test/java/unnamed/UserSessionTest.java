/*
 * Checks that UserSession keeps a logged-in user across a simulated restart and forgets it after
 * clear. saveUser writes the user's values to the default PrefsStore. Re-running initDefault and
 * load then reads them back from storage rather than from memory. After clear followed by load,
 * the session is logged out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvirio.mars.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Test
    public void sessionSurvivesRestartUntilCleared() {
        PrefsStore.initDefault(RuntimeEnvironment.getApplication());
        UserBean user = new UserBean();
        user.token = "tok-1";
        user.id = 42;
        user.mobile = "13800000000";
        // Writes the token, id and phone into the default PrefsStore, which load reads back later.
        UserSession.saveUser(user);

        // A restart: the saved values are what load() reads back.
        PrefsStore.getDefault().put(PrefsStore.PrefKeys.TOKEN, "tok-2");
        // Re-initialising the default store and calling load stands for a restart. The "tok-2"
        // written just above directly to the store proves that values come from storage, not from
        // fields kept since saveUser.
        PrefsStore.initDefault(RuntimeEnvironment.getApplication());
        UserSession.load();
        assertTrue(UserSession.isLoggedIn());
        assertEquals("tok-2", UserSession.getToken());
        assertEquals(42L, UserSession.getLoginTime());
        assertEquals("42", UserSession.getUserId());
        assertEquals("13800000000", UserSession.getPhone());

        UserSession.clear();
        // load runs again after clear, so the checks below show that the stored values are gone,
        // not just the in-memory ones.
        UserSession.load();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getPhone());
    }
}
