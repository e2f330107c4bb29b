/*
 * Checks where Start.launch() lands for three states of the routing preferences: empty, a guide
 * version equal to AppConfig2.versionCode, and that same version plus a stored pattern. Each test
 * clears Start.routingPrefs() first, so the outcome rests only on the keys the test puts. The
 * server is started once for the class because the main screen loads its product list from it. The
 * tall h2000dp screen lets that list lay out, which shows() needs because it reports only views
 * that are actually shown.
 */
package com.zenvirio.mars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.PrefsStore;

/** Where the splash leads: the guide on a first start, else the unlock screen or the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h2000dp")
public class StartRoutingTest {

    @BeforeClass
    public static void server() throws IOException {
        // Started once for all tests, before any launch asks the server for data.
        StandInServer.start();
    }

    @Test
    public void firstStartOpensTheGuide() throws Exception {
        // With no SLIDE_VERSION and no SUDOKO_PWD, this is the case expected to open the guide.
        Start.routingPrefs().clear();
        assertTrue(Start.launch() instanceof ScreenSlideActivity);
    }

    @Test
    public void seenGuideOpensMainWithFourTabs() throws Exception {
        PrefsStore prefs = Start.routingPrefs();
        prefs.clear();
        // Storing the current versionCode under SLIDE_VERSION is the only difference from the
        // first-start case.
        prefs.put("SLIDE_VERSION", AppConfig2.versionCode);
        Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);
        // Counts tab indicators under the tab host rather than asking the TabWidget, as the tabs()
        // note explains.
        assertEquals(4, tabs(main.findViewById(android.R.id.tabhost)));
        // The first tab lists the stand-in's products.
        assertTrue(shows(main.getWindow().getDecorView(), "新手标001"));
    }

    private static boolean shows(View view, String text) {
        // Searches depth-first, and the first TextView whose text equals the string decides the
        // result. If that first match is hidden, the method returns false even when a later match
        // is visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The tab indicators under a view (Robolectric's TabHost keeps them outside the TabWidget). */
    private static int tabs(View view) {
        // Counts this view when it carries the tv_tab id, then adds the counts of all its
        // descendants. Four tabs, each inflated with one tv_tab, therefore give 4.
        int n = view.getId() == R.id.tv_tab ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += tabs(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void setPatternOpensTheUnlockScreen() throws Exception {
        PrefsStore prefs = Start.routingPrefs();
        prefs.clear();
        prefs.put("SLIDE_VERSION", AppConfig2.versionCode);
        // Any non-empty stored pattern will do here. With the guide already marked seen, its
        // presence is what should send the splash to the unlock screen.
        prefs.put("SUDOKO_PWD", "e10adc3949ba59abbe56e057f20f883e");
        assertTrue(Start.launch() instanceof SudokuUnlockActivity);
    }
}
