/*
 * Draws a TextView's text with a vertical gradient between two colours. init reads the start and
 * end colours from the GradientTextView styleable. onDraw puts a LinearGradient spanning the
 * measured height on the view's own paint, then draws the text centred by hand instead of calling
 * super.onDraw.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvirio.mars.R;

import unnamed.UiUtils;

public class GradientTextView extends TextView {

	private Paint paint;
	private int startColor;
	private int endColor;
	private int measuredHeight = 0;
	private Rect textBounds = new Rect();
	private LinearGradient gradient;
	private int baselineOffset;

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
		// Indices 0 and 1 follow the attribute order in R.styleable.GradientTextView. A missing
		// attribute yields 0, which is transparent.
		startColor = a.getColor(0, 0);
		endColor = a.getColor(1, 0);
		baselineOffset = UiUtils.dipToPx(context, 3.0F);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		measuredHeight = getMeasuredHeight();
		paint = getPaint();
		String tempString = getText().toString();
		paint.getTextBounds(tempString, 0, tempString.length(), textBounds);
		// The gradient is rebuilt on every draw, so it follows the current height: startColor at
		// the top and endColor at the bottom.
		gradient = new LinearGradient(0, 0, 0, measuredHeight,
				new int[] { startColor, endColor }, null, Shader.TileMode.REPEAT);
		paint.setShader(gradient);
		// The text bounds are centred horizontally. The baseline is the middle plus a quarter of
		// the text height plus 3 dp. For example, a height of 100, a text height of 40 and a 3 dp
		// offset of 9 px give a baseline of 50 + 10 + 9 = 69.
		canvas.drawText(tempString, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2
				+ textBounds.height() / 4 + baselineOffset, paint);
		
		float x = getMeasuredWidth() / 2 - textBounds.width() / 2;
		float y = getMeasuredHeight() / 2 + textBounds.height() / 2;
	}
}
