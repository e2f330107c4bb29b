/*
 * Draws equal boxes inside one outlined frame and a dot in each of the first number boxes; the
 * setters only store a count and invalidate, and onDraw derives all geometry from the current
 * size.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The boxes of a numeric password: one box per digit, a dot in each box that has been typed.
 * The digits themselves live in a hidden input; this view only shows how many there are.
 */
public class PasswordView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalNumber = 6;
    private int number;

    public PasswordView(Context context) {
        super(context);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The number of boxes (digits of the password). */
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
        invalidate();
    }

    /** The number of digits typed so far. */
    public void setNumber(int number) {
        // The clamp uses the total known at this moment, so set the total first; a negative count
        // draws no dots.
        this.number = Math.min(number, totalNumber);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalNumber <= 0) {
            return;
        }
        // A 600-pixel-wide view with 6 boxes gives boxes 100 wide, dividers at x = 100 to 500, and
        // dot i centred at i·100 + 50.
        float box = (float) getWidth() / totalNumber;
        float height = getHeight();
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStyle(Paint.Style.STROKE);
        // Inset one pixel so the two-pixel stroke is not cut off at the view's edges.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, paint);
        for (int i = 1; i < totalNumber; i++) {
            canvas.drawLine(i * box, 0, i * box, height, paint);
        }
        paint.setColor(Color.parseColor("#333333"));
        paint.setStyle(Paint.Style.FILL);
        // One eighth of the smaller of box width and height, e.g. 12.5 for 100×100 boxes.
        float radius = Math.min(box, height) / 8;
        for (int i = 0; i < number; i++) {
            canvas.drawCircle(i * box + box / 2, height / 2, radius, paint);
        }
    }
}
