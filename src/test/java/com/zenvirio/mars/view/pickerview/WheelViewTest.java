/*
 * Checks that WheelView tells its listener about a selection made by dragging but not about one
 * set from code, and that a drag past the end stops at the last item.
 */
package com.zenvirio.mars.view.pickerview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.OnWheelSelectListener;
import unnamed.WheelAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    @Test
    public void dragSelectsAndTellsButSettingFromCodeDoesNot() {
        final List<Integer> items = Arrays.asList(100, 200, 300, 400);
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.layout(0, 0, 200, 500); // rows of 100 px
        wheel.setAdapter(new WheelAdapter() {
            public int getItemsCount() { return items.size(); }
            public Object getItem(int index) { return items.get(index); }
            public int indexOf(Object item) { return items.indexOf(item); }
        });
        final List<Integer> told = new ArrayList<>();
        wheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            public void onItemSelected(int position) { told.add(position); }
        });

        // Starts at index 1 (200); setting from code must not call the listener.
        wheel.setCurrentItem(1);
        assertEquals(0, told.size());

        // Dragging up by two rows moves two items on, and stops at the last one.
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        // The finger moves 500 px up in all, more than the two rows left after index 1, so the
        // wheel stops at index 3, the last item.
        touch(wheel, MotionEvent.ACTION_MOVE, 100);
        touch(wheel, MotionEvent.ACTION_MOVE, -200);
        touch(wheel, MotionEvent.ACTION_UP, -200);
        assertEquals(3, wheel.getCurrentItem());
        // One callback, carrying only the final position, not one for each row passed.
        assertEquals(Arrays.asList(3), told);
    }

    private static void touch(WheelView view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x stays at 100, the middle of the 200 px width; only y changes.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }
}
