/*
 * Checks that SudokuView, on release, reports the pattern drawn across its 3×3 grid once, as the
 * digits of the joined points in the order they were joined, skipping points already joined.
 */
package com.zenvirio.mars.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SudokuViewTest {

    @Test
    public void reportsJoinedPointsInOrderOnce() {
        SudokuView view = new SudokuView(RuntimeEnvironment.getApplication());
        // A 300×300 layout gives 100 px cells, the spacing the path below relies on.
        view.layout(0, 0, 300, 300);
        final StringBuilder result = new StringBuilder();
        view.setOnLockFinishListener(new SudokuView.OnLockFinishListener() {
            @Override
            public void onLockFinish(StringBuilder sb) {
                result.append(sb);
            }
        });
        // Points are 100 px apart, centres at 50/150/250: 1 → 2 → 3 → 5 → back over 2.
        float[][] path = {{50, 50}, {150, 50}, {200, 50}, {250, 50}, {150, 150}, {150, 50}};
        // (200,50) lies between points 2 and 3 and joins neither; the final return to 2 adds
        // nothing, since 2 is already joined.
        touch(view, MotionEvent.ACTION_DOWN, path[0]);
        for (int i = 1; i < path.length; i++) {
            touch(view, MotionEvent.ACTION_MOVE, path[i]);
        }
        touch(view, MotionEvent.ACTION_UP, path[path.length - 1]);
        // Also shows that the listener fired once, since a second call would append the digits
        // again.
        assertEquals("1235", result.toString());
    }

    private static void touch(SudokuView view, int action, float[] at) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, at[0], at[1], 0);
        view.onTouchEvent(e);
        // A new event for each step, recycled once the view has handled it.
        e.recycle();
    }
}
