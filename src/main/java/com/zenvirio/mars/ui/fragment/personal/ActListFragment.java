/*
 * Builds a pull-to-refresh list page whose content and decorations all come from an adapter of
 * type T, which is both a BaseAdapter and a ListPageDelegate. initData creates that adapter by
 * reflection from adapterClass and lets it restore itself from the fragment arguments.
 * onViewCreated then wires the XListView: the pull flags, the adapter's header and footer views,
 * this fragment's own header and footer, and an initial refresh. Refresh and load-more only set
 * the page field before calling loadData, and onLoadData passes that page to the adapter. A
 * Handler polls until the list has items to reveal the footer, and onDestroy cancels it and resets
 * the adapter.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XListView;

import java.util.List;

import unnamed.EventHistoryAdapter;
import unnamed.ListPageDelegate;
import unnamed.SystemMessageAdapter;
import unnamed.PageTitle;
import unnamed.InterestCalculator;

public class ActListFragment<T extends BaseAdapter & ListPageDelegate> extends BaseFragment {

    /**
     * Runs the footer-visibility polling. All its pending callbacks are dropped in onDestroy.
     */
    private Handler handler = new Handler();
    private ViewGroup headerLayout;
    private ViewGroup footerLayout;
    private XListView listView;
    private View headerView;
    private View footerView;
    private T adapter;
    /**
     * Page to request: 1 after a pull-to-refresh, or the adapter's own getPage value after a
     * load-more.
     */
    private int page;
    private Class<T> adapterClass;

    private TextView footerText;
    private ImageView footerImage;
    private String title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapterClass = (Class<T>) EventHistoryAdapter.class;
        title = "";
        try {
            // This needs a public no-argument constructor. On failure the exception is only
            // printed and adapter remains null.
            adapter = adapterClass.newInstance();
            // The adapter reads its own setup from the fragment arguments bundle.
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
        View rootView = inflater.inflate(R.layout.fragment_act, container, false);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        headerLayout = findViewById(R.id.list_header_layout);
        headerView = LayoutInflater.from(context).inflate(R.layout.view_discovery_header, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_discovery_footer, null);
        footerLayout = findViewById(R.id.list_footer_layout);
        listView = findViewById(R.id.xListView);
        // Whether pull-to-load-more and pull-to-refresh are offered is left to the adapter.
        listView.setPullLoadEnable(adapter.canLoadMore());
        listView.setPullRefreshEnable(adapter.canRefresh());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if(adapterClass == SystemMessageAdapter.class){
                }
                // A refresh always restarts from the first page.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                if(adapterClass == SystemMessageAdapter.class){
                }
                // On load-more the adapter decides which page comes next.
                page = adapter.getPage();
                loadData();
            }
        });
        adapter.bindListView(listView);

        // There are two kinds of adapter-supplied views. createHeaders/createFooters go into fixed
        // layouts outside the list, while createListHeaders/createListFooters become rows that
        // scroll with the list. A null or empty list adds nothing.
        List<View> headers = adapter.createHeaders(headerLayout);
        if (headers != null && !headers.isEmpty()) {
            for (View head : headers) {
                headerLayout.addView(head);
            }
        }

        List<View> listHeaders = adapter.createListHeaders(listView);
        if (listHeaders != null && !listHeaders.isEmpty()) {
            for (View listHeader : listHeaders) {
                listView.addHeaderView(listHeader);
            }
        }

        List<View> footers = adapter.createFooters(footerLayout);
        if (footers != null && !footers.isEmpty()) {
            for (View foot : footers) {
                footerLayout.addView(foot);
            }
        }

        List<View> listFooters = adapter.createListFooters(listView);
        if (listFooters != null && !listFooters.isEmpty()) {
            for (View listFooter : listFooters) {
                listView.addFooterView(listFooter);
            }
        }

        footerView.setVisibility(View.GONE);
        // All header and footer rows are added before setAdapter, which older ListView versions
        // require. The adapter's list headers end up above headerView, and its list footers above
        // footerView.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // This starts the initial load without a user pull.
        listView.startRefresh();

        // Show the footer once the adapter has items, polling until then
        Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The first check runs 2 s after setup, then every 3 s until the adapter reports
				// at least one item, at which point the footer is shown and polling stops.
				if ( adapter.getCount() > 0) {
					footerView.setVisibility(View.VISIBLE);
					handler.removeCallbacks(this);
				} else {
					handler.postDelayed(this, 3000);
				}
			}
		};
		handler.postDelayed(runnable, 2000);
		
		footerText = (TextView) footerView.findViewById(R.id.tv_config_text);
		footerImage = (ImageView) footerView.findViewById(R.id.iv_config);
		// Fills the footer's icon and text views found just above.
		InterestCalculator.showSecurityInfo(context, footerImage, footerText);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Passes the page chosen by onRefresh or onLoadMore to the adapter.
        adapter.setPage(page);
    }

    @Override
    protected String getPageName() {
        // The adapter class must carry a PageTitle annotation, otherwise this throws a
        // NullPointerException.
        return adapterClass.getAnnotation(PageTitle.class).title();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so the polling cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        adapter.reset();
    }
}
