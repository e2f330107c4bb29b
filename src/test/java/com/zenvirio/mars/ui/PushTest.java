/*
 * Robolectric tests for push handling. `push` sends the broadcast the push service would, through
 * the application. A received message becomes a notification, and an opened one is forwarded to
 * the main screen, which routes by its `action` code to a tab, a screen or nothing. `assertRoutes`
 * taps one push per table row and uses `describe` to turn whatever was opened into the text the
 * row expects. Routes that need a user differ once `signIn` has run, and a page that needs login
 * opens only after the login screen succeeds. The last test checks that a connected device's push
 * registration id reaches the server under the user's token.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.logInOn;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.openMain;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AppConfig2;
import unnamed.Md5Utils2;
import unnamed.UserSession;

/** A push becomes a notification, and its action code opens its target; the push registration at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushTest {

    /**
     * The expected routes below repeat this URL, with the query parameters the app adds.
     */
    private static final String URL = "https://wap.lender.example/activity/push";
    private static final String INVITE = "https://web.invest.example/investFriend/views/investIndex.html";

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Before
    public void guest() {
        Screens.guest();
    }

    @After
    public void end() {
        UserSession.clear();
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsProduct() throws Exception {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "活动", "{\"action\":6,\"id\":101,\"title\":\"新手标开售\",\"text\":\"10%\"}");
        // A message with no title still becomes a notification, which is why two are expected.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "{\"action\":2,\"title\":\"理财上新\",\"text\":\"快来看看\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(2, notifications.size());
        // The notifications' order is not relied on; the product one is picked out by its title.
        Notification product = notifications.get(0).extras.getString(Notification.EXTRA_TITLE).equals("新手标开售")
                ? notifications.get(0) : notifications.get(1);
        // Opening the main screen with the notification's saved intent is what tapping the
        // notification does. The main screen then starts the product's detail page.
        openMain(shadowOf(product.contentIntent).getSavedIntent());
        Intent detail = started();
        assertEquals("NewProjectDetailFragment", ((Class<?>) detail.getSerializableExtra("_CLASS")).getSimpleName());
        assertEquals(101, detail.getLongExtra("_ID", 0));
    }

    @Test
    public void eachActionCodeOpensItsTarget() throws Exception {
        // Each row is "code expected". The expected part is `tab N`, `nothing`, or a screen name
        // followed by the detail that `describe` picks. For example, "13 WalletInOutFragment 1"
        // comes from a `_TYPE` of 1.
        String[] guest = {"2 tab 1", "3 tab 2", "4 tab 3", "1 tab 0", "5 WebFragment " + URL + "?version=1.2.2",
                "100 WebFragment " + URL, "6 NewProjectDetailFragment 101", "8 PersonalFragment", "9 ModifyBankInfoFragment 6222",
                "10 nothing", "11 WebFragment " + INVITE, "12 nothing", "13 WalletInOutFragment 1", "14 LoginFragment2",
                "15 MoneyRecordFragment 资金记录", "16 StonePagerFragment 收支明细", "17 nothing"};
        assertRoutes(guest);
        signIn("13713000301");
        // Once signed in, the same codes lead elsewhere. For example, 10 opens `WalletFragment`
        // instead of nothing, and 14 opens `RedbagFragment` instead of login. Code 5 also adds the
        // user's mobile to the URL.
        String[] user = {"5 WebFragment " + URL + "?mobile=13713000301&version=1.2.2", "10 WalletFragment",
                "12 MessageListFragment 个人消息", "14 RedbagFragment", "17 InvestListFragment"};
        assertRoutes(user);
    }

    @Test
    public void aPageThatNeedsLoginOpensOnceTheGuestHasLoggedIn() throws Exception {
        openMain();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"action\":5,\"url\":\"" + URL + "\",\"islogin\":\"1\"}");
        // The opened push goes to the main screen, which starts login first because `islogin` is
        // "1".
        openMain(started());
        CommonActivity login = next();
        assertTrue(login.getCurrentFragment() instanceof LoginFragment2);
        logInOn(login, "13713000302");
        assertTrue(login.getCurrentFragment() instanceof WebFragment);
        // After login the waiting page opens in the same host, with an empty `mobile` parameter in
        // its URL.
        assertEquals(URL + "?mobile=&version=1.2.2", login.getCurrentFragment().getArguments().getString("_DATA"));
    }

    @Test
    public void aPageThatNeedsLoginOpensOverTheLockScreensLogin() throws Exception {
        // A fresh start: no main screen left by an earlier test.
        for (Activity left; (left = App.findActivity("MainActivity")) != null; ) {
            left.finish();
        }
        Start.routingPrefs().clear();
        // With the slide version stored as current and a gesture password stored as its MD5,
        // `Start.launch` shows the gesture lock screen. Its logout button opens login.
        Start.routingPrefs().put("SLIDE_VERSION", AppConfig2.versionCode);
        Start.routingPrefs().put("SUDOKO_PWD", Md5Utils2.md5("1235"));
        Start.launch().findViewById(R.id.sudoku_logout).performClick();
        CommonActivity login = next();
        // The push arrives while that login screen is on top, and no main screen exists. The
        // asserts show that the page still opens after login.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"action\":5,\"url\":\"" + URL + "\",\"islogin\":\"1\"}");
        logInOn(login, "13713000304");
        assertEquals(URL + "?mobile=&version=1.2.2", login.getCurrentFragment().getArguments().getString("_DATA"));
    }

    @Test
    public void aPushConnectionRegistersTheDevice() throws Exception {
        signIn("13713000303");
        openMain();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        settle(10);
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                server.rest.registrations.get(UserSession.getToken()));
    }

    /** Taps a push for each "code result" row while the main screen is on top. */
    private static void assertRoutes(String[] rows) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The main screen is set up and settled before any push, so its start-up work is done
        // first.
        settle(10);
        // This drains every intent started so far, so that what a push opens is not confused with
        // earlier launches.
        while (started() != null) {
            // Only what the pushes open counts.
        }
        for (String row : rows) {
            String code = row.split(" ")[0];
            // The tab is recorded before the push so that `describe` can tell a tab switch from
            // nothing happening.
            int tab = tabs(controller.get()).getCurrentTab();
            // Every push carries `id`, `url`, `cardNo` and `type`, so each action code finds the
            // field it reads.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"action\":" + code + ",\"id\":101,\"url\":\"" + URL
                    + "\",\"cardNo\":\"6222\",\"type\":1}");
            // The forwarded intent is delivered to the existing main screen as a new intent, the
            // way a notification tap reaches a running screen.
            controller.newIntent(started());
            settle(3);
            assertEquals(row, code + " " + describe(started(), tab, tabs(controller.get()).getCurrentTab()));
        }
    }

    private static String describe(Intent opened, int tabBefore, int tab) {
        if (opened == null) {
            // With no activity started, only a change of tab shows that the push did something.
            return tab == tabBefore ? "nothing" : "tab " + tab;
        }
        String screen = ((Class<?>) opened.getSerializableExtra("_CLASS")).getSimpleName();
        // The first of `_ID`, `_CARD` and `_TYPE` that is present wins. Otherwise a web page shows
        // its `_DATA` URL, and any other screen shows its `_TITLE`.
        Object detail = opened.hasExtra("_ID") ? opened.getLongExtra("_ID", 0)
                : opened.hasExtra("_CARD") ? opened.getStringExtra("_CARD")
                : opened.hasExtra("_TYPE") ? opened.getIntExtra("_TYPE", 0)
                : screen.equals("WebFragment") ? opened.getStringExtra("_DATA")
                : opened.getStringExtra("_TITLE");
        // A null or empty detail leaves just the screen's name, as in "8 PersonalFragment".
        return detail == null || detail.toString().isEmpty() ? screen : screen + " " + detail;
    }

    /** The broadcast the push service sends MyJPushReceiver. */
    private static void push(String action, String title, String extra) throws InterruptedException {
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // The title is optional; one test sends a push without it to show that it is not required.
        if (title != null) {
            intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // A short settle lets the receiver finish before the caller checks notifications or
        // started intents.
        settle(1);
    }
}
