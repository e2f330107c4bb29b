/*
 * Adds only a second name for ending a pull-to-refresh: onRefreshComplete closes the header
 * through stopRefresh and leaves the footer and any load-more state as they are.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the paged list screens; {@link #onRefreshComplete()} ends a refresh.
 */
public class SListView extends XListView {

    public SListView(Context context) {
        super(context);
    }

    public SListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }
}
