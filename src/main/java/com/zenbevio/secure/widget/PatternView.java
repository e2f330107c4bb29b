/*
 * Lays out nine numbered buttons in a three-column grid and records each tap as a digit from 1 to
 * 9. A tapped point is disabled, so the pattern holds each digit at most once, until clearPattern
 * empties it and enables every point again.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * The pattern lock's 3×3 points; tapping points in turn draws the pattern (each point once).
 */
public class PatternView extends GridLayout implements View.OnClickListener {
    private final StringBuilder pattern = new StringBuilder();
    private final Button[] points = new Button[9];

    public PatternView(Context context) {
        super(context);
        setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            points[i] = new Button(context);
            points[i].setText(String.valueOf(i + 1));
            points[i].setOnClickListener(this);
            addView(points[i]);
        }
    }

    public void onClick(View v) {
        for (int i = 0; i < 9; i++) {
            // Numbering is row by row: tapping the left column from top to bottom and then the
            // bottom middle gives "1478".
            if (points[i] == v && points[i].isEnabled()) {
                pattern.append(i + 1);
                points[i].setEnabled(false);
            }
        }
    }

    /** The points in the order drawn, e.g. "1478". */
    public String getPattern() {
        return pattern.toString();
    }

    public void clearPattern() {
        pattern.setLength(0);
        for (Button point : points) {
            point.setEnabled(true);
        }
    }
}
