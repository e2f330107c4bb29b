/*
 * An ImageView that the user can drag around inside its parent by touch. Each move shifts the view
 * by the change in raw screen coordinates. The new bounds are clamped inside the parent minus the
 * view's margins, and the view is placed directly with layout(). onLayout reapplies the last
 * dragged bounds, so a later layout pass keeps the view where it was dropped. A press of 200 ms or
 * less still reaches ImageView's normal handling as a tap.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MoveableImageView extends ImageView {

    /**
     * The raw coordinates from the previous event. Each ACTION_MOVE subtracts them to get the
     * step.
     */
    private int lastTouchX;
    private int lastTouchY;
    private long downTime; //按下时间
    private long upTime;  //抬起时间

    /**
     * -1 marks that no drag has happened yet; onLayout then keeps the parent's placement.
     */
    private int lastLeft=-1;
    private int lastRight=-1;
    private int lastTop=-1;
    private int lastBottom=-1;

    public MoveableImageView(Context context) {
        this(context, null);
    }

    public MoveableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four getters return -1 until the first move inside a ViewGroup parent.
     */
    public int getLastLeft() {
        return lastLeft;
    }

    public int getLastRight() {
        return lastRight;
    }

    public int getLastTop() {
        return lastTop;
    }

    public int getLastBottom() {
        return lastBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view's own coordinates shift as it moves
        // during the drag.
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastTouchX and lastTouchY are set after the switch, so the first move measures
                // from the press point.
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int offX = currentX - lastTouchX;
                int offY = currentY - lastTouchY;

                int requestLeft = this.getLeft() + offX;
                int requestRight = this.getRight() + offX;
                int requestTop = this.getTop() + offY;
                int requestBottom = this.getBottom() + offY;

                int marginLeft = 0;
                int marginRight = 0;
                int marginTop = 0;
                int marginBottom = 0;
                // Without margin params, every margin stays 0 and the view is clamped to the
                // parent's edges.
                if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

                    marginLeft = marginLayoutParams.leftMargin;
                    marginRight = marginLayoutParams.rightMargin;
                    marginTop = marginLayoutParams.topMargin;
                    marginBottom = marginLayoutParams.bottomMargin;

                }

                if (getParent() != null && getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();


                    // Each clamp moves both edges and keeps the view's size. The left check runs
                    // before the right one, so if the view is wider than the allowed space, the
                    // right edge wins. With parent width 500, view width 100, marginRight 10 and
                    // requestLeft 450, the right edge becomes 490 and the left edge 390.
                    if (requestLeft < marginLeft) {
                        requestLeft = marginLeft;
                        requestRight = requestLeft + getWidth();
                    }
                    if (requestRight > parentWidth - marginRight) {
                        requestRight = parentWidth - marginRight;
                        requestLeft = requestRight - getWidth();
                    }

                    if (requestTop < marginTop) {
                        requestTop = marginTop;
                        requestBottom = requestTop + getHeight();
                    }
                    if (requestBottom > parentHeight - marginBottom) {
                        requestBottom = parentHeight - marginBottom;
                        requestTop = requestBottom - getHeight();
                    }

                    lastLeft = requestLeft;
                    lastRight = requestRight;
                    lastTop = requestTop;
                    lastBottom = requestBottom;

                    // Moves the view directly without changing its layout params; if the parent is
                    // not a ViewGroup the view stays put. The bounds are saved first, so onLayout
                    // keeps them.
                    layout(requestLeft, requestTop, requestRight, requestBottom);

                }
                break;
            case MotionEvent.ACTION_UP:
                // These are saved here because this branch returns before the common update at the
                // end.
                lastTouchX = currentX;
                lastTouchY = currentY;
                upTime = System.currentTimeMillis();
                postInvalidate();
                // a short tap is handled as a normal click, a drag is always consumed
                return upTime - downTime <= 200 ? super.onTouchEvent(event) : true;
        }
        // Reached after ACTION_DOWN, ACTION_MOVE and any other action except up, so the next move
        // always measures from this event.
        lastTouchX = currentX;
        lastTouchY = currentY;
        consumed = super.onTouchEvent(event);
        return consumed;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // layout() has already placed the view where the parent put it; a dragged view is moved
        // back to its last dragged position, so a later layout pass does not move it back.
        if (lastLeft != -1) {
            // The view is shifted by the difference between the saved and the laid-out edges. If
            // the parent lays it at left 0 and lastLeft is 120, it moves right by 120.
            offsetLeftAndRight(lastLeft - left);
            offsetTopAndBottom(lastTop - top);
        }
    }

}
