package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.openMain;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UserSession;

/** Each tab's pop-up (once a day for a guest, every time for a user), its tap and the floating icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PopupTest {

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
        // Because `setPopup` maps tabs 0 to 3 onto positions 0 to 3 in some order, removing keys
        // "0" to "3" clears every entry it could have made.
        for (int tab = 0; tab < 4; tab++) {
            server.rest.popups.remove(String.valueOf(tab));
        }
    }

    @Test
    public void eachTabShowsItsPopUpOnceADayToAGuest() throws Exception {
        // A day with no pop-up yet on any tab, nor a floating icon.
        MainActivity main = openMain();
        // With no `sAdvSuspend` on the server, the floating icon stays hidden.
        assertFalse(main.findViewById(R.id.jx_img).isShown());
        // These visits happen before any pop-up exists. The 1s asserted below show that a visit
        // with nothing to show does not use up the day's showing.
        for (int tab = 1; tab < 4; tab++) {
            show(main, tab);
        }
        for (int tab = 0; tab < 4; tab++) {
            // Ids 10 to 13, one distinct pop-up per tab.
            setPopup(tab, 10 + tab, null);
        }
        for (int tab = 0; tab < 4; tab++) {
            assertEquals("tab " + tab, 1, show(main, tab));
        }
        for (int tab = 0; tab < 4; tab++) {
            // A second visit on the same day shows nothing on any tab.
            assertEquals("tab " + tab + " again", 0, show(main, tab));
        }
        // A new id on a tab that was already shown today appears again, so the daily rule is tied
        // to the pop-up's id.
        setPopup(2, 99, null);
        assertEquals(1, show(main, 2));
    }

    @Test
    public void aUserSeesThePopUpEachTimeAndItsTapLeadsOn() throws Exception {
        signIn("13713000101");
        setPopup(0, 20, null);
        MainActivity main = openMain();
        // Only tab 0 has a pop-up, so the sum is 1 whichever of the two visits it came from.
        assertEquals(1, show(main, 1) + show(main, 0));
        tabs(main).setCurrentTab(1);
        // After leaving tab 0 and coming back, a user gets the pop-up again. Here it is left open
        // so its image can be tapped.
        tabs(main).setCurrentTab(0);
        settle(12);
        latestPopup().findViewById(R.id.start_img).performClick();
        settle(3);
        // The pop-up's `act` of 2 moves the main screen to tab 1.
        assertEquals(1, tabs(main).getCurrentTab());
    }

    @Test
    public void theFloatingIconAsksAGuestToLogInFirst() throws Exception {
        // An `islogin` of "1" in the floating icon's action makes a guest's tap start login
        // instead of opening the URL.
        setPopup(0, 30, "{\"url\":\"https://wap.lender.example/activity/float\",\"islogin\":\"1\"}");
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.jx_img).isShown());
        main.findViewById(R.id.jx_img).performClick();
        Intent login = started();
        assertEquals(LoginFragment2.class, login.getSerializableExtra("_CLASS"));
    }

    /**
     * Puts a pop-up (act 2, 理财) with the given id on a tab (pos 0 首页, 1 理财, 2 我的, 3 发现), and a
     * floating icon when its action is given.
     */
    private static void setPopup(int tab, long id, String suspendAction) {
        // Tab index to server position: 0→0, 1→1, 2→3, 3→2.
        int pos = new int[] {0, 1, 3, 2}[tab];
        JsonObject popup = new JsonObject();
        popup.addProperty("id", id);
        popup.addProperty("pos", pos);
        // The image URL includes the id, so each pop-up is a distinct ad.
        popup.addProperty("img", "https://image.example/popup" + id + ".png");
        popup.addProperty("act", 2);
        JsonObject ads = new JsonObject();
        ads.add("sAdvPopup", popup);
        // The floating icon is included only when an action is given, as in the floating-icon
        // test.
        if (suspendAction != null) {
            JsonObject suspend = new JsonObject();
            suspend.addProperty("img", "https://image.example/float" + id + ".png");
            suspend.addProperty("url", suspendAction);
            ads.add("sAdvSuspend", suspend);
        }
        server.rest.popups.add(String.valueOf(pos), ads);
    }

    /** Shows a tab; the number of pop-ups it opened, which the user then closes. */
    private static int show(MainActivity main, int tab) throws InterruptedException {
        // `getShownDialogs` still lists dialogs after they close, so only the difference before
        // and after the tab switch counts the new pop-ups.
        int before = popups();
        tabs(main).setCurrentTab(tab);
        settle(12);
        int shown = popups() - before;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only pop-ups that are still open are closed; other dialogs are left alone.
            if (dialog.isShowing() && dialog.findViewById(R.id.start_img) != null) {
                dialog.findViewById(R.id.btn_close).performClick();
            }
        }
        return shown;
    }

    private static int popups() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // This counts every pop-up in the list, open or closed, which is what the
            // before-and-after difference in `show` needs.
            count += dialog.findViewById(R.id.start_img) != null ? 1 : 0;
        }
        return count;
    }

    private static Dialog latestPopup() {
        Dialog latest = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later dialogs replace earlier ones, so the last pop-up in list order is the one
            // returned, or null when there is none.
            latest = dialog.findViewById(R.id.start_img) != null ? dialog : latest;
        }
        return latest;
    }
}
