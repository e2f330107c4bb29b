package com.zenvirio.mars.ui.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;
import unnamed.UserSession;

/** Jobs 24-30: the 我的 tab and what it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MineTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws IOException {
        server = StandInServer.start();
    }

    @After
    public void reset() {
        UserSession.clear();
    }

    @Test
    public void overviewShowsTheTotalsAndOpensTotalAssets() throws Exception {
        MainActivity guest = mine(null);
        guest.findViewById(R.id.ll_amount).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity main = mine("13900000001");
        assertFalse(main.findViewById(R.id.xt_login).isShown());
        assertEquals("139****0001", text(main, R.id.xt_phone));
        assertEquals("402,047.68", text(main, R.id.resource_total_text));
        assertEquals("4001.11", text(main, R.id.resource_wallet_text));
        assertEquals("8047.68", text(main, R.id.resource_interest_text));
        CommonActivity total = open(main, R.id.ll_amount);
        assertEquals("402047.68", text(total, R.id.total_accountTotal));
        assertEquals("390000.00", text(total, R.id.total_waitCapital));
        assertEquals("8046.57", text(total, R.id.total_waitInterest));
    }

    // ---- helpers ----

    /** MainActivity on the 我的 tab, logged in as mobile (null: a guest). */
    private static MainActivity mine(String mobile) throws Exception {
        if (mobile != null) {
            UserSession.setToken(server.rest.login(mobile));
            UserSession.setPhone(mobile);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle(20);
        return main;
    }

    /** Taps a view and opens the screen it starts. */
    private static CommonActivity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next();
    }

    private static CommonActivity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        settle(20);
        return screen;
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Start.settle(100);
        }
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Start.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
