/*
 * Tests the gesture lock: setting a pattern on SudokuUnlockActivity, unlocking, forgetting and
 * changing it from ManagerGesturePassword, turning it off, and the lock shown after time in the
 * background. The pattern is stored as Md5Utils2.md5 of its digit string under "SUDOKO_PWD" in
 * PrefsStore.getDefault(), and the store is cleared before and after every test. Navigator records
 * the screen it opens rather than showing it. follow() or Screens.started() takes that intent and
 * builds the activity. draw() sends a touch sequence across the SudokuView and returns the hint
 * text, which most assertions compare with string resources.
 */
package com.zenvirio.mars;

import static com.zenvirio.mars.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.SudokuUnlockActivity;
import com.zenvirio.mars.ui.fragment.ManagerGesturePassword;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;
import com.zenvirio.mars.view.SudokuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;

import unnamed.Md5Utils2;
import unnamed.Navigator;
import unnamed.PrefsStore;

/** The gesture lock: set, unlock, forget, change, turn off, and the lock after time away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GestureLockTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity used only as the caller passed to Navigator.
     */
    private Activity from;
    private PrefsStore prefs;

    @Before
    public void noPattern() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = PrefsStore.getDefault();
        prefs.clear();
    }

    @After
    public void forget() {
        prefs.clear();
    }

    /** Follows the screen the last Navigator call opened. */
    private static <T extends Activity> T follow(Class<T> type) {
        // started() takes the intent off the recorded list, so each call sees the next launch only
        // once.
        Intent next = started();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Draws through the numbered points (1-9, row by row) and lifts the finger. */
    private static String draw(SudokuUnlockActivity screen, String points) {
        SudokuView pad = (SudokuView) screen.findViewById(R.id.sudoku_unlock);
        // The pad is split into a 3×3 grid of square cells sized by its shorter side. For a
        // 300×300 pad the cell is 100, and point '5' (n = 4) lands at ((4 % 3 + 0.5)·100, (4 / 3 +
        // 0.5)·100) = (150, 150), the centre.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one more time than there are points. Math.min repeats the last point for
        // that extra step. For "125": DOWN on 1, MOVE to 2, MOVE to 5, then UP on 5.
        for (int i = 0; i <= points.length(); i++) {
            int n = points.charAt(Math.min(i, points.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time and event time, with meta state 0.
            MotionEvent e = MotionEvent.obtain(t, t, action, (n % 3 + 0.5f) * cell, (n / 3 + 0.5f) * cell, 0);
            pad.dispatchTouchEvent(e);
            // Recycling after dispatch returns the event to MotionEvent's pool.
            e.recycle();
        }
        return ((TextView) screen.findViewById(R.id.sudoku_hint)).getText().toString();
    }

    @Test
    public void patternDrawnTwiceIsSetAndOpensMain() {
        // Type 1 is the mode this test shows setting a new pattern, after which the screen opens
        // MainActivity.
        Navigator.openSudokuUnlock(from, 1);
        ActivityController<SudokuUnlockActivity> controller =
                Robolectric.buildActivity(SudokuUnlockActivity.class, started()).setup();
        SudokuUnlockActivity screen = controller.get();
        // Three points are refused, four are taken and the screen asks again, and a different
        // second pattern is rejected. The screen then asks for a new pattern from the start.
        assertEquals(app.getString(R.string.sudoko_draw_pwd_error_less_than_four), draw(screen, "125"));
        assertEquals(app.getString(R.string.sudoko_draw_pwd_text2), draw(screen, "1235"));
        assertEquals(app.getString(R.string.sudoko_draw_pwd_error_entered_pwd_differ), draw(screen, "1236"));
        // Turned mid-way: the screen still asks for a new pattern.
        screen = controller.recreate().get();
        assertEquals(app.getString(R.string.sudoko_draw_pwd_text2), draw(screen, "1235"));
        draw(screen, "1235");
        // Only the MD5 of the digit string is kept, which is what the other tests seed directly.
        assertEquals(Md5Utils2.md5("1235"), prefs.get("SUDOKO_PWD", ""));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void wrongPatternIsRefusedAndForgetLeadsToLogin() {
        prefs.put("SUDOKO_PWD", Md5Utils2.md5("1235"));
        // Type 3 unlocks an existing pattern. It is also the type the background lock opens with.
        Navigator.openSudokuUnlock(from, 3);
        SudokuUnlockActivity screen = follow(SudokuUnlockActivity.class);
        assertEquals(app.getString(R.string.sudoko_login_error_endhint), draw(screen, "14789"));
        // The manager link opens a CommonActivity on ManagerGesturePassword, and its forget button
        // switches that host to LoginFragment2 once the looper has run.
        screen.findViewById(R.id.sudoku_manager).performClick();
        CommonActivity manager = follow(CommonActivity.class);
        assertTrue(manager.getCurrentFragment() instanceof ManagerGesturePassword);
        manager.findViewById(R.id.manager_gesture_pwd_forget).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(manager.getCurrentFragment() instanceof LoginFragment2);

        // The unlock screen is still alive behind the manager. A correct pattern finishes it and
        // opens MainActivity.
        draw(screen, "1235");
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void patternIsChangedThenTurnedOff() {
        prefs.put("SUDOKO_PWD", Md5Utils2.md5("1235"));
        Navigator.openGesturePassword(from);
        CommonActivity manager = follow(CommonActivity.class);
        manager.findViewById(R.id.manager_gesture_pwd_modify).performClick();
        SudokuUnlockActivity change = follow(SudokuUnlockActivity.class);
        // Changing first asks for the old pattern: a wrong one shows text4 and the correct one
        // shows text1. Then the new pattern is drawn twice.
        assertEquals(app.getString(R.string.sudoko_draw_pwd_text4), draw(change, "5678"));
        assertEquals(app.getString(R.string.sudoko_draw_pwd_text1), draw(change, "1235"));
        draw(change, "7896");
        draw(change, "7896");
        assertEquals(Md5Utils2.md5("7896"), prefs.get("SUDOKO_PWD", ""));
        assertTrue(change.isFinishing());
        // The change screen only finishes and starts nothing, so the user is back on the manager
        // screen.
        assertEquals(null, started());

        manager.findViewById(R.id.manager_gesture_pwd_checked).performClick();
        SudokuUnlockActivity off = follow(SudokuUnlockActivity.class);
        draw(off, "7896");
        // With "x" as the default, the check passes only if get returns the empty value written
        // when the lock was turned off.
        assertEquals("", prefs.get("SUDOKO_PWD", "x"));
        assertTrue(off.isFinishing());
    }

    @Test
    public void twoMinutesInTheBackgroundAsksForThePattern() {
        prefs.put("SUDOKO_PWD", Md5Utils2.md5("1235"));
        Navigator.openGesturePassword(from);
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, started()).setup();
        // The process list must say cached before the stop, so the screen records leaving the app.
        foreground(false);
        screen.pause().stop();
        // The app was left three minutes ago.
        screen.get().stopTime = new Date(screen.get().stopTime.getTime() - 3 * 60 * 1000);
        // The process list is set back to foreground before restart, so the resume sees the app in
        // front again and compares the shifted stopTime. Three minutes is past the two in the
        // test's name.
        foreground(true);
        screen.restart().start().resume();
        Intent lock = started();
        assertEquals(SudokuUnlockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock is opened in unlock mode, type 3, the same as in the unlock test.
        assertEquals(3, lock.getIntExtra("_TYPE", 0));
    }

    /**
     * Replaces the shadow ActivityManager's running processes with a single entry for this
     * package. Its importance is FOREGROUND or CACHED.
     */
    private void foreground(boolean on) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }
}
