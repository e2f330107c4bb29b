// Stand-in for HackyViewPager (package uk.co.senab.photoview), which is in no served artifact of
// PhotoView. A ViewPager that swallows the IllegalArgumentException a zoomed child's multi-touch
// can make ViewPager's touch handling throw, so paging zoomable images does not crash.
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
