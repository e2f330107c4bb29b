/*
 * Draws two sine waves that scroll sideways, each filled down to the bottom of the view, and keeps
 * redrawing them. onSizeChanged stores one full sine period across the width in baseWave. Each
 * onDraw rotates that array by two offsets into wave1 and wave2, draws one vertical line per pixel
 * column for each wave, moves the offsets on by their speeds and posts another invalidate. onDraw
 * depends on onSizeChanged having allocated the arrays.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import unnamed.UiUtils;

public class DynamicWave extends View {

	/**
	 * Peak height of the sine in raw pixels, not dp, so the values run from -20 to 20.
	 */
	private final static float amplitude = 20.0f;
	private final static int initialOffset = 0;

	private final static int waveColor = 0x880000AA;

	private final static int speedDp1 = 7;
	private final static int speedDp2 = 5;

	private int viewWidth;
	private int viewHeight;

	private int offset1;
	private int offset2;

	/**
	 * Horizontal shift per frame in pixels, converted from 7 dp and 5 dp. The two different speeds
	 * make the waves drift apart.
	 */
	private int speed1;
	private int speed2;

	private Context context;

	private float[] baseWave;
	private float[] wave1;
	private float[] wave2;

	private Paint paintWave1;
	private Paint paintWave2;
	private DrawFilter drawFilter;
	private float angleStep;

	public DynamicWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		speed1 = UiUtils.dipToPx(context, speedDp1);
		speed2 = UiUtils.dipToPx(context, speedDp2);
		this.context = context;

		paintWave1 = new Paint();
		paintWave1.setAntiAlias(true);
		paintWave1.setStyle(Paint.Style.FILL);

		paintWave2 = new Paint();
		paintWave2.setAntiAlias(true);
		paintWave2.setStyle(Paint.Style.FILL);

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.setDrawFilter(drawFilter);
		// The arrays are rotated before drawing, so each frame uses the current offsets.
		updateWaves();
		for (int i = 0; i < viewWidth; i++) {
			// One Paint is shared by both waves, so its colour is reset inside the loop: wave1 is
			// drawn translucent first, then wave2 opaque over it.
			paintWave1.setColor(0x88FFB380);
			// Each column is a line from the wave height, lifted a further 130 px above the
			// bottom, down to the bottom edge.
			canvas.drawLine(i, viewHeight - wave1[i] - 130, i, viewHeight, paintWave1);
			paintWave1.setColor(0xFFF56200);
			canvas.drawLine(i, viewHeight - wave2[i] - 130, i, viewHeight, paintWave1);
		}
		offset1 += speed1;
		offset2 += speed2;
		// The offsets go back to 0 at the width. offset2 resets only when it exceeds the width, so
		// it can equal the width for one frame. updateWaves then copies an empty first part and
		// the whole array as the second part, which is an unshifted wave.
		if (offset1 >= viewWidth) {
			offset1 = 0;
		}
		if (offset2 > viewWidth) {
			offset2 = 0;
		}
		// Schedules the next frame, so the animation runs for as long as the view keeps being
		// drawn.
		postInvalidate();
	}

	private void updateWaves() {
		// Two copies rotate the array: wave1[i] = baseWave[(i + offset1) % width]. With width 4
		// and offset 1, wave1 becomes base[1], base[2], base[3], base[0].
		int offset1Part2Length = baseWave.length - offset1;
		System.arraycopy(baseWave, offset1, wave1, 0, offset1Part2Length);
		System.arraycopy(baseWave, 0, wave1, offset1Part2Length, offset1);

		int offset2Part2Length = baseWave.length - offset2;
		System.arraycopy(baseWave, offset2, wave2, 0, offset2Part2Length);
		System.arraycopy(baseWave, 0, wave2, offset2Part2Length, offset2);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		baseWave = new float[viewWidth];
		wave1 = new float[viewWidth];
		wave2 = new float[viewWidth];

		// One full period spans the width. With a width of 0 the arrays are empty and the loop
		// does nothing.
		angleStep = (float) (Math.PI * 2 / viewWidth);
		for (int i = 0; i < viewWidth; i++) {
			baseWave[i] = (float) (0 + amplitude * Math.sin(angleStep * i));
		}
	}
}
