/*
 * Draws the bar in onDraw from two fields: progress, clamped to 0..100 by setProgress, and
 * progressText, which the caller formats. The text sits in a gap between the reached and unreached
 * lines. Both setters invalidate so the next frame shows the change.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar (0 to 100) with its text, e.g. "45.5%", drawn at the end of the
 * reached part.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int progress;
    private String progressText = "";

    public NumberProgressBar(Context context) {
        super(context);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text) {
        // Null text is stored as "" so onDraw can always measure it.
        this.progressText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // Example: a width of 200 with text 30 wide and 10 tall gives gap 5 and barWidth 160. At
        // progress 50, reachedEnd is 80, the text starts at 85, and the grey line runs from 120 to
        // 200.
        float gap = textBounds.height() / 2f;
        float textWidth = textBounds.width();
        float barWidth = getWidth() - textWidth - 2 * gap;
        float reachedEnd = barWidth * progress / 100f;
        float centerY = getHeight() / 2f;
        // At least 2 pixels; a 24 px tall view gives 4.
        paint.setStrokeWidth(Math.max(2, getHeight() / 6f));
        paint.setColor(Color.parseColor("#dbbb7d"));
        canvas.drawLine(0, centerY, reachedEnd, centerY, paint);
        // Subtracting exactCenterY, which is negative because the bounds lie above the baseline,
        // centers the text vertically on the line.
        canvas.drawText(progressText, reachedEnd + gap, centerY - textBounds.exactCenterY(), paint);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawLine(reachedEnd + textWidth + 2 * gap, centerY, getWidth(), centerY, paint);
    }
}
