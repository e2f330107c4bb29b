/*
 * Displays a bitmap through three matrices: baseMatrix fits the picture into the view, zoomMatrix
 * holds the user's zoom and pan in view coordinates, and apply combines them into drawMatrix and
 * reports the picture's resulting bounds. Pinches, drags and zooms from code change only
 * zoomMatrix; fitBase recomputes the base when the picture or the view size changes. A zoom of 1
 * always means the plain fitted picture, since every path back to 1 resets zoomMatrix.
 */
package com.zenvirio.mars.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for looking at a picture: it is fitted into the view, can be zoomed by pinching or
 * from code ({@link #zoomTo}, {@link #resetZoom}) and dragged while zoomed; taps, double taps and
 * long presses go to the {@link ActionListener}.
 */
public class XXImageView extends ImageView {

    /**
     * onLongClick is separate; onClick only comes after the detector has ruled out a double tap.
     */
    public interface ActionListener {
        /** A single tap; longClick is false for it. */
        void onClick(MotionEvent e, boolean longClick);

        void onDoubleClick(MotionEvent e);

        void onLongClick(MotionEvent e);

        /** The picture's place on screen changed; isEmpty when there is no picture. */
        void onRectChanged(boolean isEmpty, Rect rect);
    }

    /**
     * Upper bound of the zoom relative to the fitted picture; the lower bound is 1.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private ActionListener actionListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private ValueAnimator animator;

    public XXImageView(Context context) {
        super(context);
        init(context);
    }

    public XXImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XXImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Matrix scale type makes ImageView draw with setImageMatrix instead of fitting the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down lets the detector go on to report taps, scrolls and long
                // presses.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onClick(e, false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onDoubleClick(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (actionListener != null) {
                    actionListener.onLongClick(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging works only while zoomed; otherwise the event is left unused.
                if (getScale() > 1f) {
                    // dx and dy are the distance scrolled, previous minus current position, so the
                    // picture moves by their negation to follow the finger.
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: at zoom 2 with a pinch factor of 3, target is 4 and factor is
                // 2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (target <= 1f) {
                    // Back at 1 the pan is dropped too, so the picture snaps to its fitted place.
                    zoomMatrix.reset();
                }
                apply();
                return true;
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Shows the picture fitted into the view, unzoomed. */
    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        zoomMatrix.reset();
        fitBase();
        apply();
    }

    /** Zooms to the given scale around the point (x, y), animated over duration ms if animate. */
    public void zoomTo(int x, int y, float scale, boolean animate, int duration) {
        animateTo(x, y, Math.max(1f, Math.min(MAX_SCALE, scale)), animate, duration);
    }

    /** Back to the fitted, unzoomed picture. */
    public void resetZoom(int x, int y, boolean animate, int duration) {
        animateTo(x, y, 1f, animate, duration);
    }

    /** The current zoom relative to the fitted picture. */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // zoomMatrix only ever holds a uniform scale plus translation, so its x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    private void animateTo(final int x, final int y, final float scale, boolean animate, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        final float from = getScale();
        // Without animation, or with a non-positive duration, the zoom jumps at once.
        if (!animate || duration <= 0) {
            setZoom(x, y, scale);
            return;
        }
        animator = ValueAnimator.ofFloat(from, scale);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets an absolute scale, which setZoom turns into a factor against the
                // current one, so frames never compound.
                setZoom(x, y, (Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setZoom(int x, int y, float scale) {
        // E.g. from zoom 2 to 3 the factor is 1.5 about (x, y); reaching 1 or less resets instead,
        // dropping any pan.
        float factor = scale / getScale();
        zoomMatrix.postScale(factor, factor, x, y);
        if (scale <= 1f) {
            zoomMatrix.reset();
        }
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The gesture detector sees nothing during a pinch, so the two fingers' movement is not
        // also taken as a drag.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returns true for every event so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The zoom is kept; only the fit is redone for the new size.
        fitBase();
        apply();
    }

    private void fitBase() {
        baseMatrix.reset();
        // Without a picture or before layout the base stays identity.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // Scales uniformly to fit and centres: a 200×100 picture in a 400×400 view becomes
        // 400×200, spanning y 100 to 300.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the base first and the zoom after it, so zoom and pan work in view
        // pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
        if (actionListener != null) {
            Rect rect = new Rect();
            if (getDrawable() != null) {
                RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                drawMatrix.mapRect(r);
                // The picture's bounds in view pixels, rounded; with no drawable the rect stays
                // empty.
                r.round(rect);
            }
            actionListener.onRectChanged(rect.isEmpty(), rect);
        }
    }
}
