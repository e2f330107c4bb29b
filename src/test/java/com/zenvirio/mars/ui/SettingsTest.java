/*
 * Drives the settings screen under Robolectric: it empties the preferences store, signs in, opens
 * the settings host and checks that it shows SettingFragment, then works through the gesture
 * switch and the 更多 and 关于我们 pages inside that same host. The gesture check relies on an order of
 * steps. The switch stays off after its click. A pattern hash is written to the preferences. Only
 * then is the result from the pattern screen delivered, and the switch must show on. Preferences
 * and the session are cleared at the end, so later tests start as a guest with no pattern.
 */
package com.zenvirio.mars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.ui.fragment.SettingFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppConfig2;
import unnamed.Md5Utils2;
import unnamed.PrefsStore;
import unnamed.UserSession;

/** Settings from 我的 → 更多 → 设置: the gesture switch, then 更多 and 关于我们 with the version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before any test signs in or opens a screen.
        Screens.server();
    }

    @Test
    public void settingsLeadToGestureAndAbout() throws Exception {
        // Starts from empty preferences, so a pattern left by an earlier test cannot leave the
        // switch already checked.
        PrefsStore.getDefault().clear();
        Screens.signIn("13713000401");
        CommonActivity host = Screens.openSettings();
        assertTrue(host.getCurrentFragment() instanceof SettingFragment);

        // The switch opens the screen that sets a pattern; back with one set, it shows on.
        CheckBox gesture = (CheckBox) host.findViewById(R.id.personal_gesture_pwd);
        assertFalse(gesture.isChecked());
        gesture.performClick();
        // The click only records the start of the pattern screen. getNextStartedActivity pops that
        // intent, which is then reused below as the request answered by receiveResult.
        Intent lock = shadowOf(host).getNextStartedActivity();
        assertEquals(SudokuUnlockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(5, lock.getIntExtra("_TYPE", 0));
        // Starting the pattern screen must not turn the switch on by itself.
        assertFalse(gesture.isChecked());
        // Writes the MD5 of a pattern under SUDOKO_PWD before the result is delivered, so the host
        // finds a pattern stored when it handles RESULT_OK.
        PrefsStore.getDefault().put("SUDOKO_PWD", Md5Utils2.md5("1235"));
        shadowOf(host).receiveResult(lock, Activity.RESULT_OK, null);
        assertTrue(gesture.isChecked());

        host.findViewById(R.id.rel_more).performClick();
        // Idling the main looper runs the posted fragment change, so the 更多 page's views exist
        // before findViewById looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版本更新  V " + AppConfig2.appVersion,
                ((TextView) host.findViewById(R.id.more_version)).getText().toString());
        // The about page opens on top inside the same host, so its version text and the bar title
        // are read from host as well.
        host.findViewById(R.id.more_about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("V " + AppConfig2.appVersion,
                ((TextView) host.findViewById(R.id.about_version)).getText().toString());
        assertEquals("关于我们", ((TextView) host.findViewById(R.id.bar_title)).getText().toString());
        // Clears the pattern and the login, so other tests do not start with the gesture lock set.
        PrefsStore.getDefault().clear();
        UserSession.clear();
    }
}
