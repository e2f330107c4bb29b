/*
 * Hosts a generic message list whose behaviour comes from an adapter class named in the arguments.
 * readArguments instantiates that class and restores its state. initViews builds the title bar,
 * asks the adapter for extra header and footer views, ties refresh and load-more to a page number
 * and starts a refresh. onPageShown passes the page back to the adapter, and onDestroy resets it.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XListView;

import java.util.List;

import unnamed.LatestMessageAdapter;
import unnamed.ListPageDelegate;
import unnamed.SystemMessageAdapter;
import unnamed.PageTitle;
import unnamed.TitleBar;

/**
 * T must be both a BaseAdapter, to back the list, and a ListPageDelegate, which supplies the page,
 * header and footer hooks used below.
 */
public class MessageListFragment<T extends BaseAdapter & ListPageDelegate> extends BaseFragment {
    private XListView listView;
    private String title;
    private int page;
    private Class<T> adapterClass;
    private T adapter;
    private ViewGroup headerContainer;
    private ViewGroup footerContainer;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // The adapter class arrives as a Serializable under "LIST_ADAPTER", and the title arrives
        // under "_TITLE".
        adapterClass = (Class<T>) savedInstanceState.getSerializable("LIST_ADAPTER");
        title = savedInstanceState.getString("_TITLE");

        try {
            // Needs a public no-argument constructor; if creation or restoreState throws, the
            // exception is only printed.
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
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void initViews(View contentView) {
        new TitleBar(contentView).setTitle(title).setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.onBackPressed();
            }
        }).build();
        headerContainer = findView(R.id.list_header_layout);
        footerContainer = findView(R.id.list_footer_layout);
        listView = findView(R.id.xListView);
        // The adapter decides whether the list offers load-more and pull-to-refresh.
        listView.setPullLoadEnable(adapter.canLoadMore());
        listView.setPullRefreshEnable(adapter.canRefresh());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (adapterClass == SystemMessageAdapter.class) {
                } else if (adapterClass == LatestMessageAdapter.class) {
                }

                // Refresh always restarts at page 1, while load-more takes the page number the
                // adapter reports; fetchPage then runs with that field.
                page = 1;
                fetchPage();
            }

            @Override
            public void onLoadMore() {
                if (adapterClass == SystemMessageAdapter.class) {
                } else if (adapterClass == LatestMessageAdapter.class) {
                }
                page = adapter.getPage();
                fetchPage();
            }
        });
        adapter.bindListView(listView);
        // Each hook may return null or an empty list, which adds nothing. Container hooks feed the
        // layouts around the list, and list hooks add header and footer rows inside it.
        List<View> headers = adapter.createFooters(headerContainer);
        if (headers != null && !headers.isEmpty()) {
            for (View header : headers) {
                headerContainer.addView(header);
            }
        }
        headers = adapter.createListHeaders(listView);
        if (headers != null && !headers.isEmpty()) {
            for (View header : headers) {
                listView.addHeaderView(header);
            }
        }
        headers = adapter.createHeaders(footerContainer);
        if (headers != null && !headers.isEmpty()) {
            for (View header : headers) {
                footerContainer.addView(header);
            }
        }

        headers = adapter.createListFooters(listView);
        if (headers != null && !headers.isEmpty()) {
            for (View header : headers) {
                listView.addFooterView(header);
            }
        }

        // The adapter is attached only after all header and footer rows are added, and then a
        // refresh is started.
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    @Override
    protected void onPageShown() {
        // Hands the fragment's current page number back to the adapter whenever the page is shown.
        adapter.setPage(page);
    }

    @Override
    protected String getAnnotationTitle() {
        // The adapter class must carry a PageTitle annotation; without one this throws
        // NullPointerException.
        return adapterClass.getAnnotation(PageTitle.class).title();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the adapter after the base class has run its own teardown.
        adapter.reset();
    }
}
