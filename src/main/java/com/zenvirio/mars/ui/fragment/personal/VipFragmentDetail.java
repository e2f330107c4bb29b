/*
 * Shows the user's exchange records in a pull-to-refresh list loaded by a single request, with no
 * paging. initView builds the request task, adapter and list listeners. loadData then starts the
 * first fetch, and each pull-down repeats it. An empty reply replaces the rows with a placeholder
 * header as tall as the list.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ExchangeFristBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import unnamed.ExchangeListAdapter;
import unnamed.NetworkTask;
import unnamed.TitleBar;

public class VipFragmentDetail extends BaseFragment {
    private XListView listView;
    private NetworkTask<List<ExchangeFristBean>> exchangeRequest;
    private int page = 1;
    /**
     * Starts bound to the empty exchangeList, so the list renders before any reply. Later replies
     * replace its data through setData.
     */
    ExchangeListAdapter adapter;
    View emptyView;
    ArrayList<ExchangeFristBean> exchangeList = new ArrayList<ExchangeFristBean>();
    private List<ExchangeFristBean> dataList = new ArrayList<ExchangeFristBean>();
    private boolean firstLoad = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle arg) {
        return inflater.inflate(R.layout.vip_detail_fm, parent, false);
    }

    @Override
    protected void initView(View view) {
        exchangeRequest = new NetworkTask<List<ExchangeFristBean>>(context, true);

        EventBus.getDefault().register(this);

        new TitleBar(view).setTitle("兑换记录").setLeftIcon(R.drawable.icon_back).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        }).build();

        listView = findView(R.id.mLv);
        // Inflated once and reused as a header each time a reply comes back empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.fragment_emply, null);
        adapter = new ExchangeListAdapter(context);
        adapter.setData(exchangeList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more is off, and onLoadMore only closes the footer, because the whole record list
        // comes in one request.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // stopRefresh runs right after the request starts, so the pull indicator closes
                // without waiting for the reply.
                loadExchangeDetail();
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
            }
        });
    }
    @Override
    protected void loadData() {
        super.loadData();
        loadExchangeDetail();
    }
    private void loadExchangeDetail(){
        Task.getExchangeDetail(exchangeRequest, new NetworkTask.ResponseHandler<List<ExchangeFristBean>>() {
            @Override
            public void onSuccess(List<ExchangeFristBean> data) {
                // The placeholder is removed in both branches, so repeated refreshes never stack
                // it. With rows it stays removed; with none it is added again.
                if(data != null && data.size()>0) {
                    listView.removeHeaderView(emptyView);
                    adapter.setData(data);
                }
                else {
                    listView.removeHeaderView(emptyView);
                    showEmptyView();
                }
            }
            @Override protected void showError(String errorMessage) {
                super.showError(errorMessage);
            }
        });
    }
    private void showEmptyView(){
        // Sized to the list's current height so the placeholder fills the visible area instead of
        // wrapping its content.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,listView.getHeight()));
        listView.addHeaderView(emptyView);
    }
}
