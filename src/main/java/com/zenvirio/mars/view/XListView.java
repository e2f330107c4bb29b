/*
 * Adds a header row whose height follows the user's pull and a footer row that asks for the next
 * page, each driven by a small state value, headerState and footerState. onTouchEvent grows the
 * header and switches between normal and ready; the release starts a refresh or springs the header
 * back; an idle scroll at the end or a footer tap calls startLoadMore. The owner's listener gets
 * onRefresh or onLoadMore and answers with the stop calls, which return the states to normal. A
 * page load never starts while a refresh runs.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;

/**
 * A ListView with pull-to-refresh and load-more: pulling the list down past its top beyond the
 * header's height and letting go starts a refresh, reaching the bottom (or tapping the footer)
 * loads the next page. The owner reports the end of a load with {@link #stopRefresh()},
 * {@link #stopLoadMore()} or {@link #noMoreData()}.
 */
public class XListView extends ListView {

    /** Told when the user asks for fresh data or for the next page. */
    public interface XListViewListener {
        /**
         * Called from startRefresh after the header is already shown as refreshing.
         */
        void onRefresh();

        /**
         * Called only while loading is enabled, the footer is normal and no refresh runs.
         */
        void onLoadMore();
    }

    /** The same two requests under another name. */
    public interface RefreshListener extends XListViewListener {
    }

    /** A scroll listener that is also told of every scroll step. */
    public interface ScrollListener extends AbsListView.OnScrollListener {
        /**
         * Called on every onScroll, just before the plain onScroll of the same listener.
         */
        void onViewScrolled(View view);
    }

    /** An adapter whose rows may be swiped open to a delete button. */
    public interface PagedAdapter<T> {
        void setSwipeEnabled(boolean swipeEnabled);

        boolean isItemDeletable(int position);
    }

    /**
     * Header states: normal while idle or pulled too little, ready once pulled past refreshHeight,
     * refreshing until stopRefresh.
     */
    static final int HEADER_NORMAL = 0;
    static final int HEADER_READY = 1;
    static final int HEADER_REFRESHING = 2;
    /**
     * Footer states: loading blocks further requests until stopLoadMore; no more blocks them until
     * a refresh starts.
     */
    static final int FOOTER_NORMAL = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_NO_MORE = 2;

    /** Pull distance is divided by this, so the header follows the finger with resistance. */
    private static final float PULL_RATIO = 1.8f;

    private XListViewListener listener;
    /**
     * The owner's scroll listener; the list's own listener stays installed and forwards to it.
     */
    private OnScrollListener userScrollListener;

    private LinearLayout headerView;
    private TextView headerText;
    TextView footerView;
    private LinearLayout footerBox;
    private boolean footerAdded;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean pullDownEnable = false;

    int headerState = HEADER_NORMAL;
    int footerState = FOOTER_NORMAL;
    /**
     * 60 dp in pixels: the open header's height, the pull needed to arm a refresh, and the enabled
     * footer's height.
     */
    private int refreshHeight;
    /**
     * Raw Y of the last touch event, or -1 while no gesture is tracked.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the pull header never acts as a list item.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // A list measures a row of height 0 as unbounded, so the rows hold their text in a box
        // and the text's height is what collapses.
        footerBox = new LinearLayout(context);
        footerBox.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // Installed on super so that setOnScrollListener, overridden below, cannot replace it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Scrolled to the end: the last row showing is the footer itself.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    // getCount includes the header and footer rows, so this fires once the footer
                    // shows; startLoadMore decides whether anything happens.
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener instanceof ScrollListener) {
                    ((ScrollListener) userScrollListener).onViewScrolled(view);
                }
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // Also makes the header text invisible, which the zero layout height alone did not.
        setHeaderHeight(0);
        updateHeader();
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the owner's own footers, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerBox, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While a refresh runs the header stays open until stopRefresh closes it.
        if (!enable && headerState != HEADER_REFRESHING) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateFooter();
    }

    /** Lets the list be pulled down past its top even when refreshing is off (it springs back). */
    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    /** Shows the refreshing header and asks the listener for fresh data, unless a refresh runs. */
    public void startRefresh() {
        if (headerState == HEADER_REFRESHING) {
            return;
        }
        headerState = HEADER_REFRESHING;
        setHeaderHeight(refreshHeight);
        // A refresh reloads from the first page, so a list that had run out may load more again.
        if (footerState == FOOTER_NO_MORE) {
            footerState = FOOTER_NORMAL;
        }
        updateHeader();
        updateFooter();
        // The listener is called last, so a stopRefresh made inside onRefresh finds the header
        // already set up.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        headerState = HEADER_NORMAL;
        setHeaderHeight(0);
        // The footer is left alone; an owner whose refresh returned the last page calls noMoreData
        // afterwards.
        updateHeader();
    }

    public void stopLoadMore() {
        // Also clears no more, so loading can resume.
        footerState = FOOTER_NORMAL;
        updateFooter();
    }

    /** The last page has come: no more load-more requests until the next refresh. */
    public void noMoreData() {
        footerState = FOOTER_NO_MORE;
        updateFooter();
    }

    /** Per-row set-up of a row the adapter bound: a recycled row starts closed. */
    public void setupItemView(View itemView, int position) {
        // Brings a row scrolled sideways back to offset 0.
        itemView.scrollTo(0, 0);
    }

    /** Removes the row at the given adapter position from the list's BaseListAdapter. */
    @SuppressWarnings("unchecked")
    public void removeItem(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            // Once headers or footers exist the list wraps the owner's adapter; position indexes
            // the inner adapter, not counting the header row.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseListAdapter) {
            BaseListAdapter<Object> items = (BaseListAdapter<Object>) adapter;
            // Rebuilds the data without that one row; a position out of range keeps every item.
            List<Object> rest = new ArrayList<>();
            for (int i = 0; i < items.getCount(); i++) {
                if (i != position) {
                    rest.add(items.getItem(i));
                }
            }
            items.clearData();
            items.setList(rest);
        }
    }

    void startLoadMore() {
        // Disabled loading, a load in progress, no more data or a running refresh each make this a
        // no-op, so repeated idle scrolls or taps send one request.
        if (!pullLoadEnable || footerState != FOOTER_NORMAL || headerState == HEADER_REFRESHING) {
            return;
        }
        footerState = FOOTER_LOADING;
        updateFooter();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive without a down, e.g. when a child saw the down, so the first event
        // seen starts tracking.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header follows the finger at 1/1.8: a 90-pixel move grows it by 50 pixels.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // Only at the top row, not during a refresh, and either pulling down or pushing
                // back an already open header.
                if ((pullRefreshEnable || pullDownEnable) && headerState != HEADER_REFRESHING
                        && getFirstVisiblePosition() == 0 && (deltaY > 0 || height > 0)) {
                    // Never below zero: pushing up closes the header, and later moves go to normal
                    // scrolling.
                    setHeaderHeight(Math.max(0, height + (int) (deltaY / PULL_RATIO)));
                    if (pullRefreshEnable) {
                        // Ready once taller than refreshHeight, e.g. over 120 pixels at density 2;
                        // dropping back below returns to normal.
                        headerState = headerView.getLayoutParams().height > refreshHeight ? HEADER_READY : HEADER_NORMAL;
                        updateHeader();
                    }
                    // Keeps the list at its top while the header grows; returning true stops
                    // ListView from scrolling with the same move.
                    setSelection(0);
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                lastY = -1;
                if (headerState == HEADER_READY) {
                    headerState = HEADER_NORMAL;
                    // startRefresh leaves the header open at refreshHeight until stopRefresh.
                    startRefresh();
                } else if (headerState != HEADER_REFRESHING) {
                    // A pull that was not far enough, or one with refreshing off, springs back
                    // closed.
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        // The text is sized with its row so it shrinks with the pull; at 0 it is hidden.
        headerText.getLayoutParams().height = height;
        headerText.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
        headerView.requestLayout();
    }

    private void updateHeader() {
        headerText.setText(headerState == HEADER_REFRESHING ? "正在刷新..."
                : headerState == HEADER_READY ? "松开刷新" : "下拉刷新");
    }

    private void updateFooter() {
        // A list row cannot be GONE, so a disabled footer has no height.
        footerView.getLayoutParams().height = pullLoadEnable ? refreshHeight : 0;
        footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.INVISIBLE);
        footerView.requestLayout();
        // The text is rewritten on every call, so each footer state change goes through here.
        footerView.setText(footerState == FOOTER_LOADING ? "正在加载..."
                : footerState == FOOTER_NO_MORE ? "没有更多了" : "加载更多");
    }
}
