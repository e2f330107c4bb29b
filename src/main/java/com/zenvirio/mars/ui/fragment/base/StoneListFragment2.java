/*
 * Runs a pull-to-refresh list with no title bar in the fragment_message_list layout, driven by an
 * adapter class named in the arguments. readArguments creates the adapter and lets it restore its
 * state. initView lets the adapter configure the list and contribute header and footer views, then
 * attaches it and starts a refresh. Each refresh waits 500 ms on the handler before reloading page
 * 1, and load-more continues from the adapter's page. onPageShown passes the page index back to
 * the adapter, and onDestroy resets it.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XListView;

import java.util.List;

import unnamed.LatestMessageAdapter;
import unnamed.ListPageDelegate;
import unnamed.SystemMessageAdapter;
import unnamed.PageTitle;

public class StoneListFragment2<T extends BaseAdapter & ListPageDelegate> extends BaseFragment {

    /**
     * Adapter class from the "LIST_ADAPTER" argument; getAnnotatedTitle reads its PageTitle
     * annotation.
     */
    private Class<T> adapterClass;

    private T adapter;

    private String title;

    private boolean refreshing = false;

    private int pageIndex;

    /**
     * Tied to the Looper of the thread that creates the fragment; used to delay reloads after a
     * pull.
     */
    private Handler handler = new Handler();

    private XListView listView;

    private ViewGroup headerLayout;

    private ViewGroup footerLayout;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        adapterClass = (Class<T>) arguments.getSerializable("LIST_ADAPTER");
        title = arguments.getString("_TITLE");
        try {
            // Requires an accessible no-argument constructor; an exception is printed and leaves
            // adapter null.
            adapter = adapterClass.newInstance();
            adapter.restoreState(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list, container, false);
    }

    @Override
    protected void initView(View contentView) {
        // No title bar is built; the views are looked up directly in the inflated layout.
        headerLayout = findView(R.id.list_header_layout);
        footerLayout = findView(R.id.list_footer_layout);
        listView = findView(R.id.xListView);
        // The adapter decides which pull gestures the list offers.
        listView.setPullLoadEnable(adapter.canLoadMore());
        listView.setPullRefreshEnable(adapter.canRefresh());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (adapterClass != SystemMessageAdapter.class && adapterClass == LatestMessageAdapter.class) {

                }
                refreshing = true;
                if (refreshing) {

                }
                Runnable refreshTask = new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the pull and reloads from the first page.
                        pageIndex = 1;
                        loadData();
                    }
                };
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 500);
            }

            @Override
            public void onLoadMore() {
                if (adapterClass != SystemMessageAdapter.class && adapterClass == LatestMessageAdapter.class) {

                }
                if (!refreshing) {

                }
                // Load-more takes its page from the adapter, not from pageIndex.
                pageIndex = adapter.getPage();
                loadData();
            }
        });
        // Bound before headers and footers are added and before setAdapter.
        adapter.bindListView(listView);

        // createFooters views are placed in headerLayout and createHeaders views in footerLayout;
        // the list-level calls add rows inside the list. Null or empty results add nothing.
        List<View> headers0 = adapter.createFooters(headerLayout);
        if (headers0 != null && !headers0.isEmpty()) {
            for (View header : headers0) {
                headerLayout.addView(header);
            }
        }

        List<View> headers1 = adapter.createListHeaders(listView);
        if (headers1 != null && !headers1.isEmpty()) {
            for (View header : headers1) {
                listView.addHeaderView(header);
            }
        }

        List<View> footers0 = adapter.createHeaders(footerLayout);
        if (footers0 != null && !footers0.isEmpty()) {
            for (View footer : footers0) {
                footerLayout.addView(footer);
            }
        }

        List<View> footers1 = adapter.createListFooters(listView);
        if (footers1 != null && !footers1.isEmpty()) {
            for (View footer : footers1) {
                listView.addFooterView(footer);
            }
        }

        // Every header and footer row is in place before setAdapter, as older ListView versions
        // require.
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Hands the current page index back to the adapter each time the page is shown.
        adapter.setPage(pageIndex);
    }

    @Override
    protected String getAnnotatedTitle() {
        // The adapter class needs a PageTitle annotation, or this line throws.
        PageTitle key = adapterClass.getAnnotation(PageTitle.class);
        return key.title();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is reset after the base class has run its own onDestroy.
        adapter.reset();
    }
}
