/*
 * Shows a titled pull-to-refresh list whose rows, paging and extra views all come from an adapter
 * class named in the arguments. readArguments creates that adapter reflectively and restores its
 * state from the arguments. initView builds the title bar, lets the adapter set up the list with
 * its headers and footers, attaches it and starts a refresh. A refresh reloads page 1 at once, and
 * load-more resumes from the adapter's page. The page index is given back to the adapter on each
 * showing, and the adapter is reset on destroy.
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

public class StoneListFragment<T extends BaseAdapter & ListPageDelegate> extends BaseFragment {

    /**
     * Class passed as "LIST_ADAPTER"; it is instantiated in readArguments and supplies the
     * PageTitle annotation.
     */
    private Class<T> adapterClass;

    private T adapter;

    private String title;

    /**
     * Page of the last load: 1 after a refresh, the adapter's page after load-more.
     */
    private int pageIndex;

    private XListView listView;

    private ViewGroup headerLayout;

    private ViewGroup footerLayout;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        adapterClass = (Class<T>) arguments.getSerializable("LIST_ADAPTER");
        title = arguments.getString("_TITLE");
        try {
            // The adapter class must have an accessible no-argument constructor; on failure the
            // exception is printed and adapter remains null.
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
        return inflater.inflate(R.layout.fragment_message_list2, container, false);
    }

    @Override
    protected void initView(View contentView) {
        new TitleBar(contentView)
                .setTitle(title)
                .setLeftIcon(R.drawable.icon_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The back icon acts like the system back key.
                        activity.onBackPressed();
                    }
                }).build();
        headerLayout = findView(R.id.list_header_layout);
        footerLayout = findView(R.id.list_footer_layout);
        listView = findView(R.id.xListView);
        // Load-more and pull-to-refresh are enabled as the adapter reports.
        listView.setPullLoadEnable(adapter.canLoadMore());
        listView.setPullRefreshEnable(adapter.canRefresh());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (adapterClass != SystemMessageAdapter.class && adapterClass == LatestMessageAdapter.class) {

                }
                // A refresh resets to page 1 and loads at once, with no delay.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if (adapterClass != SystemMessageAdapter.class && adapterClass == LatestMessageAdapter.class) {

                }
                // Load-more asks the adapter which page comes next.
                pageIndex = adapter.getPage();
                loadData();
            }
        });
        adapter.bindListView(listView);

        // headerLayout receives the createFooters views and footerLayout the createHeaders views;
        // the list-level calls add rows inside the XListView. Null or empty results are skipped.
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

        // setAdapter comes after every addHeaderView and addFooterView call, as older ListView
        // versions require.
        listView.setAdapter(adapter);
        // Starts the first load as a refresh.
        listView.startRefresh();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Restores the adapter's page from pageIndex whenever the page becomes visible.
        adapter.setPage(pageIndex);
    }

    @Override
    protected String getAnnotatedTitle() {
        // The adapter class has to be annotated with PageTitle. Without it this line throws.
        PageTitle key = adapterClass.getAnnotation(PageTitle.class);
        return key.title();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the adapter after the base class has run its own onDestroy.
        adapter.reset();
    }
}
