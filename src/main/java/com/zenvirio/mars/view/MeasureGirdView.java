/*
 * A GridView that reports the full height of all its rows instead of a height bounded by its
 * parent. It then writes that height into its own layout params.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MeasureGirdView extends GridView {
    public MeasureGirdView(Context context) {
        this(context, null);
    }

    public MeasureGirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs keep the mode in the top two bits, so the size must fit in the rest.
        // Shifting MAX_VALUE right by two gives the largest height that fits, and AT_MOST with it
        // lets the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
        // This line assumes the view already has layout params, since getLayoutParams is
        // dereferenced directly.
        this.getLayoutParams().height = getMeasuredHeight();
    }
}
