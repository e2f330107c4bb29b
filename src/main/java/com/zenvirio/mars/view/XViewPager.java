/*
 * Turns pages with one self-reposting runnable: startAutoScroll queues it, each run moves one page
 * and queues the next, and stopAutoScroll, a touch or detaching removes it. The autoScroll flag
 * stops a run that is already queued from turning pages after stop.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can turn to the next page by itself every few seconds (the banner); a touch
 * holds the turning until the finger is lifted.
 */
public class XViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages the chain ends here and is not queued again until a start
            // call or a lifted finger.
            if (!autoScroll || getAdapter() == null || getAdapter().getCount() < 2) {
                return;
            }
            int item = getCurrentItem() + 1;
            // Wraps from the last page to the first: with 3 pages, page 2 goes to 0 rather than 3.
            setCurrentItem(item < getAdapter().getCount() ? item : 0, true);
            postDelayed(this, INTERVAL);
        }
    };

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(next);
                // Lifting restarts the full interval, so the page does not turn right after the
                // user lets go.
                postDelayed(next, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
