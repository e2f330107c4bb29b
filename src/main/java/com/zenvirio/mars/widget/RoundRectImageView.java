/*
 * Clips the image to a rounded rectangle with a fixed 5-pixel corner radius by compositing in
 * off-screen layers. A white rounded rectangle is drawn into one layer, and the image is drawn
 * into a second layer whose paint uses SRC_IN, so only image pixels over the white shape remain.
 */
package com.zenvirio.mars.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 * 
 */
public class RoundRectImageView extends ImageView {

	private final RectF clipRect = new RectF();
	private final Paint imagePaint = new Paint();
	private final Paint backgroundPaint = new Paint();

	private float cornerRadius;

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public RoundRectImageView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getWidth();
		int height = getHeight();
		// draw uses this rectangle for both its layers and its shape, so the rounding follows the
		// size from the latest layout.
		clipRect.set(0, 0, width, height);
	}

	@Override
	public void draw(Canvas canvas) {
		cornerRadius = 5;
		canvas.saveLayer(clipRect, backgroundPaint, Canvas.ALL_SAVE_FLAG);

		canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, backgroundPaint);

		canvas.saveLayer(clipRect, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);

		// Restoring the inner layer composites it onto the rounded shape through imagePaint's
		// SRC_IN mode.
		canvas.restore();
	}

}
