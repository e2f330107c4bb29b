/*
 * Keeps one current index and a pixel drag offset, and draws seven rows around the current one
 * from them. Touch input changes both: moves add to the offset, and every half row of offset
 * becomes a step of the index, so the index is always the item nearest the centre line. Every
 * index goes through normalize, which wraps on a cyclic wheel and clamps on a plain one. The row
 * height is a fifth of the view's height.
 */
package com.zenvirio.mars.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnWheelSelectListener;
import unnamed.WheelAdapter;

/**
 * A picker wheel: the adapter's items in a vertical column, the current one in the middle between
 * two lines. Dragging turns the wheel; on release it settles on the nearest item and tells the
 * listener. Setting the item from code does not tell the listener. A cyclic wheel wraps around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnWheelSelectListener listener;
    private boolean cyclic;
    private int currentItem;
    /** Drag offset in pixels from the current item; positive when pulled down. */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item with no drag left over.
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Maps any index onto the adapter's range. Cyclic: the double modulo keeps negative input
     * positive, e.g. count 5, index -1 gives ((-1 % 5) + 5) % 5 = 4 and index 7 gives 2. Plain:
     * clamped, so -1 gives 0 and 7 gives 4. With no items, always 0.
     */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        // Before layout the height is 0, so twice the text size stands in; after layout, e.g. a
        // 500 px view gives 100 px rows.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items leaves the touch to other views; every other gesture
        // returns true so the MOVE and UP events keep coming here.
        if (count() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // A scrolling parent must not take the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Whole rows dragged past move the current item.
                float h = itemHeight();
                // Example with h = 100: a drag down to offset 130 steps to the previous item and
                // leaves 30. A plain wheel stops at its first and last item, and the offset then
                // keeps growing until release.
                while (offset >= h / 2 && (cyclic || currentItem > 0)) {
                    currentItem = normalize(currentItem - 1);
                    offset -= h;
                }
                while (offset <= -h / 2 && (cyclic || currentItem < count() - 1)) {
                    currentItem = normalize(currentItem + 1);
                    offset += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both drop the leftover offset, snapping to the current item,
                // and report it even when the drag ended on the item it started from.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(Color.parseColor("#e5e5e5"));
        paint.setStrokeWidth(2);
        // The two lines bound the middle row and are drawn even with no items.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        if (count == 0) {
            return;
        }
        // 5 / 2 + 1 = 3 rows each side, one more than fit, so a row sliding in from the edge
        // during a drag is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            Object item = adapter.getItem(normalize(index));
            // Row i sits i row heights from the centre, shifted by the drag offset.
            float y = centerY + i * h + offset;
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Subtracting half of ascent plus descent puts the text's vertical middle on y, since
            // ascent is negative.
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
