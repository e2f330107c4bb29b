/*
 * A LinearLayout whose onInterceptTouchEvent always returns false, so touches are never taken from
 * its children.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MListview extends LinearLayout {


    public MListview(Context context) {
        super(context);
    }

    public MListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
