/*
 * On each touch down, picks the list's selector so the highlight matches the touched row's place
 * in the list. A single row is rounded all round, the first row at the top, the last row at the
 * bottom, and rows in between are square. Touches that miss every row leave the selector as it
 * was, and interception is left to ListView.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirio.mars.R;

public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int itemNumber = pointToPosition(x, y);
                if (itemNumber == AdapterView.INVALID_POSITION) {
                    break;
                } else {
                    if (itemNumber == 0) {
                        // A first row that is also the last means the list has exactly one row.
                        if (itemNumber == (getAdapter().getCount() - 1)) {
                            setSelector(R.drawable.app_list_corner_round);
                        } else {
                            setSelector(R.drawable.app_list_corner_round_top);
                        }
                    } else if (itemNumber == (getAdapter().getCount() - 1)) {
                        setSelector(R.drawable.app_list_corner_round_bottom);
                    } else {
                        setSelector(R.drawable.app_list_corner_shape);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The selector change has no effect on interception; the result is always ListView's own.
        return super.onInterceptTouchEvent(ev);
    }
}
