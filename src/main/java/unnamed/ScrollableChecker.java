/*
 * PtrHandler base that allows a pull-to-refresh only when the content view cannot scroll further
 * up; subclasses still supply onRefreshBegin.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ScrollableChecker implements PtrHandler {
    
    /**
     * Below API 14 a list counts as scrolled if its first visible item is past position 0 or its
     * top child sits above the top padding, and other views use scrollY; from 14 on,
     * canScrollVertically(-1) answers directly.
     */
    public static boolean canChildScrollUp(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return view.canScrollVertically(-1);
        }
    }
    
    public static boolean isNotScrollable(PtrFrameLayout ptrFrameLayout, View child, View header) {
        return !canChildScrollUp(child);
    }
    
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isNotScrollable(frame, content, header);
    }
}
