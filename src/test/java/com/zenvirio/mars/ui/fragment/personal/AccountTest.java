/*
 * Drives the account flows under Robolectric against one StandInServer shared by the class:
 * registering a new number with an SMS code, logging out from Settings, a forced logout sent as a
 * push message, and the masked personal info page. Each test reaches a screen through Navigator or
 * Screens, acts on views by id, then polls with Start.settle until the server's rest state or
 * UserSession shows the change. UserSession and the stored registration values belong to the whole
 * process, so reset clears them after every test to keep one test's login out of the next.
 */
package com.zenvirio.mars.ui.fragment.personal;

import static com.zenvirio.mars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.SettingFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StandInServer;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.PrefsStore;
import unnamed.TwoButtonDialog;
import unnamed.UserSession;

/** Log in / register with an SMS code, log out (Settings, push), view personal info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountTest {

    /**
     * Static so every test talks to the same server; its rest maps (smsCodes, sessions) are what
     * the assertions read to confirm that the app reached it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() throws IOException {
        // Started once for the class, so server-side sessions and codes build up across tests;
        // each test uses its own phone number, so these don't collide.
        server = StandInServer.start();
    }

    @After
    public void reset() {
        UserSession.clear();
        // Writes fixed values to REG_TIME and REG_ACCOUNT so each test starts from the same stored
        // registration state.
        PrefsStore.getDefault().put("REG_TIME", 0L);
        PrefsStore.getDefault().put("REG_ACCOUNT", "");
    }

    /** Opens a Navigator screen from a plain activity, as the app's callers do. */
    private static CommonActivity open(Intent intent) throws InterruptedException {
        // setup() runs the activity's lifecycle through resume; the settle then gives the hosted
        // screen time to start before the caller looks up views.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        Start.settle(300);
        return host;
    }

    private static Activity caller() {
        // A bare activity serves only as the context that Navigator starts from; the Intent it
        // fires is read back through its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newNumberRegistersWithTheCodeSentToIt() throws Exception {
        String phone = "13712345678";
        Activity caller = caller();
        // Under Robolectric this only records the start on the caller's shadow; open() then builds
        // the real host from that Intent.
        Navigator.openLogin(caller, false, true);
        CommonActivity host = open(shadowOf(caller).getNextStartedActivity());
        ((EditText) host.findViewById(R.id.login_account)).setText(phone);
        Start.settle(300);
        host.findViewById(R.id.tv_login_code).performClick();
        // Polls up to 100 times at 100 each until the server holds a code for the number, because
        // the request completes later than the click.
        for (int i = 0; i < 100 && !server.rest.smsCodes.containsKey(phone); i++) {
            Start.settle(100);
        }
        Start.settle(300);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // The resend countdown holds the button.
        assertFalse(host.findViewById(R.id.login_get_code).isEnabled());

        ((EditText) host.findViewById(R.id.login_code)).setText(server.rest.smsCodes.get(phone));
        Start.settle(300);
        host.findViewById(R.id.login_login).performClick();
        // This time the wait is on the client: login is done once UserSession reports a session.
        for (int i = 0; i < 100 && !UserSession.isLoggedIn(); i++) {
            Start.settle(100);
        }
        Start.settle(500);
        // The token must be one the server really created a session for, not just any value.
        assertTrue(server.rest.sessions.containsKey(UserSession.getToken()));
        assertEquals(phone, UserSession.getPhone());
        // A number unknown to the server registers rather than logs in, so both the toast and the
        // final fragment are the registration ones.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getCurrentFragment() instanceof LoginSuccessFragment);
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        // Logs in on the server directly, skipping the SMS flow, and gives the app the resulting
        // token.
        String token = server.rest.login("13712340000");
        UserSession.setToken(token);
        CommonActivity host = Screens.openSettings();
        host.findViewById(R.id.person_logout).performClick();
        TwoButtonDialog dialog = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that confirms logout.
        dialog.negativeButton.performClick();
        // Polls until the server has dropped the session, about ten seconds at most.
        for (int i = 0; i < 100 && server.rest.sessions.containsKey(token); i++) {
            Start.settle(100);
        }
        assertFalse(server.rest.sessions.containsKey(token));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(host.getCurrentFragment() instanceof SettingFragment);
    }

    @Test
    public void pushOfALoginElsewhereEndsTheSession() throws Exception {
        UserSession.setToken(server.rest.login("13712340001"));
        UserSession.setPhone("13712340001");
        PrefsStore.getDefault().put("green_hand_key", true);
        MainActivity main = Screens.mine();
        // While logged in, the guest view R.id.parent is hidden; the test later checks that it
        // comes back.
        assertFalse(main.findViewById(R.id.parent).isShown());
        // A JPush custom message titled "0" is treated as a login on another device: it ends the
        // session and raises a MessageDialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "0"));
        Start.settle(100);
        assertFalse(UserSession.isLoggedIn());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备上登录", dialog.titleView.getText().toString());
        dialog.positiveButton.performClick();
        Start.settle(100);
        // 我的, on screen, shows the guest view at once.
        assertTrue(main.findViewById(R.id.parent).isShown());
        assertEquals("未登陆", text(main, R.id.xt_phone));
    }

    @Test
    public void personalInfoShowsTheMaskedIdentity() throws Exception {
        UserSession.setToken(server.rest.login("13900000001"));
        CommonActivity host = Screens.openSettings();
        host.findViewById(R.id.rel_personal_msg).performClick();
        // A longer settle covers loading the personal info before its fields are read.
        Start.settle(1000);
        assertTrue(host.getCurrentFragment() instanceof PersonalFragment);
        // Phone keeps its first three and last four digits, the name only its last character, and
        // the ID number its first four and last four, with the rest shown as *.
        assertEquals("139****0001", text(host, R.id.personal_account));
        assertEquals("**明", text(host, R.id.personal_name));
        assertEquals("1101**********0011", text(host, R.id.personal_id));
    }
}
