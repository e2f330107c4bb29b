/*
 * Tracks a touch over a 3×3 grid fitted into the square of the view's smaller side, appending each
 * point whose circle the finger enters to an ordered list without repeats. onTouchEvent fills the
 * list through addPointAt, onDraw paints from the same list, and cx/cy map a point number back to
 * its centre. On lift the list is reported as digits; it stays drawn until the next touch, reset,
 * or the delayed reset that markError queues.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture-password pad: 3×3 points numbered 1 to 9 row by row. Drawing a line through points
 * and lifting the finger reports the points in the order they were joined (e.g. "1235") to the
 * {@link OnLockFinishListener}; each point counts once.
 */
public class SudokuView extends View {

    public interface OnLockFinishListener {
        /**
         * Receives a new StringBuilder built on each lift, one digit per joined point.
         */
        void onLockFinish(StringBuilder sb);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#cccccc");
    private static final int SELECTED_COLOR = Color.parseColor("#dbbb7d");
    private static final int ERROR_COLOR = Color.parseColor("#f25a5a");
    /** How long a wrong pattern stays shown in the error colour. */
    private static final long ERROR_SHOW_MS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Point numbers 1 to 9 in joining order; the contains check keeps each once.
     */
    private final List<Integer> selected = new ArrayList<>();
    private OnLockFinishListener listener;
    private boolean error;
    /**
     * True between down and lift; only then does onDraw add the line from the last point to the
     * finger.
     */
    private boolean drawing;
    private float fingerX, fingerY;

    private final Runnable clearError = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public SudokuView(Context context) {
        super(context);
    }

    public SudokuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SudokuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLockFinishListener(OnLockFinishListener listener) {
        this.listener = listener;
    }

    /** Clears the drawn pattern. */
    public void reset() {
        // Cancels a pending timed clear so it cannot wipe a pattern drawn afterwards.
        removeCallbacks(clearError);
        selected.clear();
        error = false;
        drawing = false;
        invalidate();
    }

    /** Shows the drawn pattern as wrong for a moment, then clears it. */
    public void markError() {
        error = true;
        invalidate();
        // Removing first restarts the one-second timer on a repeated call instead of queuing a
        // second clear.
        removeCallbacks(clearError);
        postDelayed(clearError, ERROR_SHOW_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the old pattern and any error display; the down point itself
                // may become the first point.
                reset();
                drawing = true;
                addPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                addPointAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift that touched no point reports nothing.
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int point : selected) {
                        sb.append(point);
                    }
                    listener.onLockFinish(sb);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        // Redraws after every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    private void addPointAt(float x, float y) {
        float cell = cellSize();
        if (cell <= 0) {
            return;
        }
        // Truncation picks the cell: with cell 100, touch (150, 250) gives col 1, row 2 and point
        // 2·3 + 1 + 1 = 8, whose centre is (150, 250), so it lies inside the circle.
        int col = (int) (x / cell);
        int row = (int) (y / cell);
        // Touches past the right or bottom edge of the 3×3 square are ignored.
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return;
        }
        // Inside the point's circle only, so a line can pass between points.
        float dx = x - (col + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        float radius = cell * 0.35f;
        int point = row * 3 + col + 1;
        if (dx * dx + dy * dy <= radius * radius && !selected.contains(point)) {
            selected.add(point);
        }
    }

    private float cellSize() {
        // The smaller side keeps cells square; in a non-square view the grid sits at the top left.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        float radius = cell * 0.35f;
        // The whole pattern, circles and lines, takes the error colour while error is set.
        int active = error ? ERROR_COLOR : SELECTED_COLOR;
        paint.setStrokeWidth(cell * 0.04f);
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i + 1);
            paint.setColor(on ? active : NORMAL_COLOR);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx(i + 1, cell), cy(i + 1, cell), radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx(i + 1, cell), cy(i + 1, cell), radius * 0.3f, paint);
            }
        }
        paint.setColor(active);
        // Joins consecutive points in the order they were selected, not by grid position.
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(cx(a, cell), cy(a, cell), cx(b, cell), cy(b, cell), paint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(cx(last, cell), cy(last, cell), fingerX, fingerY, paint);
        }
    }

    private static float cx(int point, float cell) {
        // Integer arithmetic on point − 1: point 8 gives column 7 % 3 = 1 and, below, row 7 / 3 =
        // 2, so its centre is (1.5·cell, 2.5·cell).
        return ((point - 1) % 3 + 0.5f) * cell;
    }

    private static float cy(int point, float cell) {
        return ((point - 1) / 3 + 0.5f) * cell;
    }
}
