/*
 * Shows the user's bank cards in a list whose data and paging are driven by a BankCardAdapter2,
 * with an empty view that showEmptyView reveals. initView must run before loadData, since loadData
 * resets the adapter that initView creates. The go-to-buy link asks the main activity to switch
 * tabs and then closes the activity hosting this fragment.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.XListView;

import unnamed.BankCardAdapter2;

/**
 * 银行卡管理
 */
public class ManagerCardFragment extends BaseFragment {
    private XListView cardListView;
    private BankCardAdapter2 cardAdapter;

    private View emptyView;
    private View gotoBuyView;

    @Override
    protected String getTitle() {
        return "银行卡详情";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manager_card, container, false);
    }

    @Override
    protected void initView(View container) {
        cardListView = findView(R.id.xListView);
        emptyView = findView(R.id.manager_card_empty);
        gotoBuyView = findView(R.id.manager_card_goto_buy);

        // Both pull gestures are off, so the list never loads or refreshes by itself; loading goes
        // through the adapter bound below.
        cardListView.setPullLoadEnable(false);
        cardListView.setPullRefreshEnable(false);

        cardAdapter = new BankCardAdapter2();
        // The adapter receives this fragment and, after setAdapter, the list view itself.
        cardAdapter.setFragment(this);
        cardListView.setAdapter(cardAdapter);
        cardAdapter.bindListView(cardListView);

        gotoBuyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Finds the running MainActivity by its simple class name; if none is found the
                // tab switch is skipped, but the host activity still finishes.
                MainActivity activity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
                if (activity != null) {
                    activity.switchTabDelayed(MainActivity.TAB_PROJECT);
                }
                // This is the BaseFragment's own activity field, not the local MainActivity, so
                // the screen holding this fragment is closed.
                ManagerCardFragment.this.activity.finish();
            }
        });
    }

    /**
     * 显示空View
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        // Reloading always starts again from page 1 of the adapter's data.
        cardAdapter.setPage(1);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

}
