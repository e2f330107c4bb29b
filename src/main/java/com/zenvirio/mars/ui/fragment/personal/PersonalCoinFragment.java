/*
 * Shows a paged list of coin records in a sticky-header list. initData creates the one network
 * task that both sends requests and gates paging, initView wires the list, a scroll listener and a
 * SectionedAdapter, and loadData asks Task.userStoneMoneyDetail for the current page and feeds the
 * results into the adapter. The page counter is shared by the scroll listener, which advances it,
 * and the success handler, which uses it to decide whether to replace or append rows.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.PersonalCoinBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

import luki.x.task.AsyncResult;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.NetworkTask;
import unnamed.SectionedAdapter;

/**
 * Shows the user's coin detail as a sticky-header list that pages through the server results,
 * loading the next page when the list is scrolled to its end.
 */
public class PersonalCoinFragment extends BaseFragment {

    private StickyListHeadersListView stickyListView;
    private SectionedAdapter<PersonalCoinBean> adapter;
    private NetworkTask<List<PersonalCoinBean>> listTask;
    /**
     * One-based page number sent with each request; page 1 is the one whose results replace the
     * adapter contents.
     */
    protected int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The scroll listener polls this task's isRunning(), so a request still in flight blocks
        // another load-more.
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

        stickyListView = findView(R.id.vStickyListHeadersListView);
        stickyListView.setVerticalFadingEdgeEnabled(false);
        stickyListView.setVerticalScrollBarEnabled(false);
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Coming to rest on the last row loads the next page. The page is incremented
                // before the request, so a failed load-more still leaves it advanced.
                if (scrollState == SCROLL_STATE_IDLE && !listTask.isRunning()
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    reload();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter starts empty and is filled only by the success handler in loadData.
        adapter = new SectionedAdapter<>();
        stickyListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        Task.userStoneMoneyDetail(listTask, page, new NetworkTask.ResponseHandler<List<PersonalCoinBean>>() {
            @Override
            public void onSuccess(List<PersonalCoinBean> data) {
                // Page 1 clears the old rows first and later pages append, so with page 2 the new
                // records land below those of page 1.
                if (page == 1) adapter.clear();
                adapter.addItems(data);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
