/*
 * Tests the first-run guide under Robolectric, with StandInServer started once for the whole
 * class. Both tests go through leaveGuide, which resets the preference stores and launches the
 * start screen. It seeds the stored pattern and the first-use flag, taps the image on the last
 * guide page, and checks that the guide finishes and records the version code. It then returns the
 * next intent the guide started. The tests compare that intent's target screen and its `_TYPE`
 * extra for a first run and for a stored pattern.
 */
package com.zenvirio.mars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.ui.fragment.ScreenSlidePageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.PrefsStore;

/** The first-run guide: four pages; a tap on the last one leaves it for the gesture screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GuideTest {

    @BeforeClass
    public static void server() throws IOException {
        StandInServer.start();
    }

    /** Opens the guide from the start, swipes to its last page, taps it and returns what opens. */
    private static Intent leaveGuide(String pattern, boolean firstUse) throws Exception {
        // Routing preferences are cleared before launch; the cast below assumes the launch lands
        // on the guide.
        Start.routingPrefs().clear();
        ScreenSlideActivity guide = (ScreenSlideActivity) Start.launch();
        PrefsStore prefs = PrefsStore.getDefault();
        // The default store is emptied after launch and only then seeded, so the tap reads exactly
        // these two values.
        prefs.clear();
        prefs.put("SUDOKO_PWD", pattern);
        if (!firstUse) {
            prefs.put("IS_FIRST", false);
        }
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages checked above; settling afterwards lets the pager
        // attach that page's fragment before the fragments are searched.
        pager.setCurrentItem(3);
        Start.settle(100);
        // Several page fragments can be attached at once, so only the one reporting index 3 is
        // tapped.
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (((ScreenSlidePageFragment) page).getPageIndex() == 3) {
                page.getView().findViewById(R.id.image).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        // The default of 0 makes this pass only if the tap actually stored the version code.
        assertEquals(AppConfig2.versionCode, (int) prefs.get("SLIDE_VERSION", 0));
        // Both stores are cleared before returning so the next test starts empty; the started
        // intent is still held by the activity's shadow.
        prefs.clear();
        Start.routingPrefs().clear();
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void lastPageOfFirstRunSetsAGesture() throws Exception {
        Intent next = leaveGuide("", true);
        assertEquals(SudokuUnlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("_TYPE", 0));
    }

    @Test
    public void storedPatternIsAskedForAfterTheGuide() throws Exception {
        Intent next = leaveGuide("e10adc3949ba59abbe56e057f20f883e", false);
        assertEquals(SudokuUnlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("_TYPE", 0));
    }
}
