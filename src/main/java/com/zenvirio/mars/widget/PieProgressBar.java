/*
 * Draws a pie progress indicator: a full disc in the background color and a clockwise sector from
 * twelve o'clock in the progress color, covering progress percent of the circle, ringed by a
 * 2-pixel outline. The disc is sized to the view's smaller side and anchored at its top-left
 * corner.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvirio.mars.R;

import android.support.annotation.NonNull;

public class PieProgressBar extends View {

	private int backgroundColor;
	private int progressColor;
	private Paint paint;
	private int diameter;
	private int measuredWidth;
	private int measuredHeight;
	private int progress;

	public PieProgressBar(Context context) {
		super(context);
		paint = new Paint();
	}

	public PieProgressBar(Context context, @NonNull AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PieProgressBar(Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar);
		// Indices 0 and 1 of the PieProgressBar styleable array; a missing attribute yields 0, a
		// fully transparent color.
		backgroundColor = typedArray.getColor(0, 0);
		progressColor = typedArray.getColor(1, 0);
		paint = new Paint();
	}

	public void setProgress(int progress) {
		// Expected in percent, 0 to 100; postInvalidate allows calls from a non-UI thread.
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		if (measuredWidth <= measuredHeight) {
			diameter = measuredWidth;
		} else {
			diameter = measuredHeight;
		}

		RectF oval = new RectF(0, 0, diameter, diameter);
		paint.setColor(backgroundColor);
		canvas.drawArc(oval, -90, 360, true, paint);

		paint.setColor(progressColor);
		// Integer arithmetic truncates the sweep: progress 25 gives 90 degrees, and progress 33
		// gives 118.
		canvas.drawArc(oval, -90, 360 * progress / 100, true, paint);

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		// The paint still holds the progress color, so the outline matches the sector; the radius
		// is inset by 1 so the 2-pixel stroke stays within the square.
		canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - 1, paint);
	}

}
