/*
 * Makes one chosen child draggable with ViewDragHelper, kept inside this layout's padding, and
 * animates it to a stored point when the user lets go. Touch events reach the helper through
 * onInterceptTouchEvent and onTouchEvent. DragCallback decides which view may move, clamps each
 * step and records the position before that step in dragViewPos. onLayout also resets dragViewPos.
 * computeScroll drives the settle animation frame by frame. setDragView must be called first,
 * because until then no child can be captured.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    private ViewDragHelper.Callback callback;
    private View dragView = null;
    /**
     * Shared by onLayout and the clamp methods, and read by onViewReleased as the point the
     * released view settles to.
     */
    private Point dragViewPos = new Point();

    Handler handler = new Handler();
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initDragHelper() {
        callback = new DragCallback();
        // A sensitivity of 1F keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1F, callback);
    }

    /**
     * 滚动布局
     */
    @Override
    public void computeScroll() {
        // Each call moves the settling view one frame. invalidate then schedules the next
        // computeScroll, and this repeats until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            invalidate();
            Log.i("infos", "=computeScroll==");

        }
        // Removing before posting leaves at most one pending scrollRunnable, which runs 1000 ms
        // after the latest frame.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 1000);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i("infos", "=onLayout==");
        // After each layout pass the stored point follows the child's laid-out position, so a
        // release before any drag settles it where the layout put it.
        if (dragView != null) {
            dragViewPos.x = dragView.getLeft();
            dragViewPos.y = dragView.getTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        Log.i("infos", "=onTouchEvent==");
        // Returning true keeps the rest of the gesture coming to this layout after ACTION_DOWN, so
        // the helper sees the moves and the release.
        return true;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    private void reapplyLayoutParams() {
        if (dragView != null) {
            LayoutParams lp = (LayoutParams) dragView.getLayoutParams();
            dragView.setLayoutParams(lp);
        }
    }

    class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View view, int i) {
            // Any other child, and every child while dragView is null, is never captured.
            return dragView != null && view == dragView;
        }

        @Override
        public int clampViewPositionHorizontal(View view, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // The right limit subtracts the left padding, not the right one. With width 1000,
            // child 200 and paddingLeft 20, left is clamped to 20..780.
            final int rightBound = getWidth() - view.getWidth() - leftBound;
            // The position is read before the proposed move is applied, so dragViewPos holds where
            // the child was one step earlier.
            dragViewPos.x = view.getLeft();
            dragViewPos.y = view.getTop();
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View view, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - view.getHeight() - topBound;
            dragViewPos.x = view.getLeft();
            dragViewPos.y = view.getTop();
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == dragView) {
                // Settles to the position recorded at the last clamp call, not to the release
                // point. The animation advances in computeScroll.
                dragHelper.settleCapturedViewAt(dragViewPos.x, dragViewPos.y);
                invalidate();
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper count a horizontal move past touch slop as a drag.
            // A child as wide as this layout returns 0 here.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }
    }

}
