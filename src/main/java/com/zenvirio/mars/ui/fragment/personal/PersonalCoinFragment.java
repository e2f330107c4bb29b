package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.PersonalCoinBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XListView;

import java.util.List;

import luki.x.task.AsyncResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.NetworkTask;
import unnamed.SectionedAdapter;

/**
 * Shows the user's coin detail as a sticky-header list that pages through the server results with
 * pull-to-refresh and pull-to-load-more.
 */
public class PersonalCoinFragment extends BaseFragment {

    private StickyListHeadersListView stickyListView;
    private XListView xListView;
    private SectionedAdapter<PersonalCoinBean> adapter;
    private NetworkTask<List<PersonalCoinBean>> listTask;
    /**
     * Page numbers start at 1; onSuccess treats page 1 as a fresh load and clears the list first.
     */
    protected int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listTask = new NetworkTask<>(context);
    }

    @Override
    protected String getTitle() {
        return "我的石头币";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_coin, container, false);
        return view;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        stickyListView = (StickyListHeadersListView) findView(R.id.vStickyListHeadersListView);
        stickyListView.setVerticalFadingEdgeEnabled(false);
        stickyListView.setVerticalScrollBarEnabled(false);
        xListView = stickyListView.getXListView();
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh goes back to the first page so the reloaded data replaces the
                // list instead of being appended.
                page = 1;
                reload();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so a failed load-more still leaves
                // it advanced.
                page++;
                reload();
            }
        });

        adapter = new SectionedAdapter<>();
        stickyListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Task.userStoneMoneyDetail(listTask, page, new NetworkTask.ResponseHandler<List<PersonalCoinBean>>() {
            @Override
            public void onSuccess(List<PersonalCoinBean> data) {
                // Only the first page clears the adapter; later pages append, so the list grows as
                // the user scrolls.
                if (page == 1) adapter.clear();
                adapter.addItems(data);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
