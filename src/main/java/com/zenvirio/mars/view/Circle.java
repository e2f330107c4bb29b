/*
 * Draws a circular progress ring. A grey full circle is drawn as the track, then an arc in the
 * progress colour starts at the top and sweeps clockwise by progress / maxProgress of a full turn.
 * The ring fits the smaller side of the view. setProgress redraws on the UI thread, while
 * setProgressNotInUiThread uses postInvalidate so it can be called from another thread.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Circle extends View {

    private static final String TAG = "CircleProgressBar";
    private int maxProgress = 100;
    private int progress = 30;
    private final int strokeWidth = 5;
    private final RectF arcRect;
    private final Paint paint;
    private int progressColor = Color.parseColor("#f7530f");
    private final Context context;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.arcRect = new RectF();
        this.paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width != height)
            height = Math.min(width, height);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.parseColor("#b5b5b5"));

        canvas.drawColor(Color.TRANSPARENT);

        this.paint.setStrokeWidth(5);
        this.paint.setStyle(Paint.Style.STROKE);


        RectF rect = this.arcRect;
        // The rect is a square whose side comes from the smaller view dimension; the 2 px inset
        // keeps most of the 5 px stroke inside the view.
        float edge = height - 2;
        rect.left = 2.0F;
        rect.top = 2.0F;
        rect.right = edge;
        rect.bottom = edge;
        canvas.drawArc(this.arcRect, -90.0F, 360.0F, false, this.paint);


        this.paint.setColor(this.progressColor);

        // Example: progress 30 of 100 sweeps 360 * 0.3 = 108 degrees. maxProgress must not be 0,
        // or the float division gives an infinite or undefined sweep.
        canvas.drawArc(this.arcRect, -90.0F, 360.0F * ((float) progress / maxProgress), false, this.paint);
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setPaintColor(int color) {
        // onDraw sets the paint colour itself before each arc, so the stored progressColor is the
        // value that takes effect.
        this.progressColor = color;
        this.paint.setColor(color);
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

}
