/*
 * Shows interest coupons flattened from every category of one response in a pull-to-refresh list,
 * or an empty view when none arrive. loadCouponCards is the single loading path and is started by
 * onLazyLoad and by pulling to refresh. It replaces items, sends listRequest and, on success,
 * passes the rows to the adapter with setCoupons. A tap on any row leads to the main screen's
 * project tab.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ReadCodeCateGoryBean;
import com.zenvirio.mars.bean.SUserInterestCoupon;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.Navigator;
import unnamed.InterestCouponAdapter;
import unnamed.NetworkTask;

public class ListFragmentCard extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private int type;
	private NetworkTask<List<ReadCodeCateGoryBean>> listRequest;
	/**
	 * Null until the first load; initViews hands this null to the adapter, and each load assigns a
	 * fresh list.
	 */
	private List<SUserInterestCoupon> items = null;
	private ImageView imageView;
	private boolean initialized;
	private LinearLayout emptyView;
	public SListView listView;
	private InterestCouponAdapter adapter;

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		listRequest = new NetworkTask<List<ReadCodeCateGoryBean>>(context);
		type = savedInstanceState.getInt("Type");
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recorder_listview, null);
	}

	@Override
	protected void initViews(View view) {
		adapter = new InterestCouponAdapter(items, context, 0);
		// Unlike the list, the empty view is not hidden here, so it shows as the layout defines it
		// until the first load finishes.
		emptyView = (LinearLayout) view.findViewById(R.id.net);
		listView = (SListView) view.findViewById(R.id.recorder);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullDownEnable(false);
		listView.setDividerHeight(0);
		listView.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				loadCouponCards();
			}

			@Override
			public void onLoadMore() {

			}
		});
		listView.setOnItemClickListener(this);
		initialized = true;
	}

	/**
	 * Empty override: a visibility change starts no load, so loading depends on onLazyLoad and
	 * pull-to-refresh.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}


    private void loadCouponCards() {
        // A fresh list per load, so a refresh does not append to the rows of the previous one.
        items = new ArrayList<>();
        Task.QuanCodeList(listRequest, new NetworkTask.ResponseHandler<List<ReadCodeCateGoryBean>>() {
            @Override
            public void onSuccess(List<ReadCodeCateGoryBean> t) {
                // Two categories with 4 and 0 coupons give 4 rows; a response with no categories
                // leaves zero rows and shows the empty view.
                for (ReadCodeCateGoryBean list : t) {
                    items.addAll(list.couponList);
                }

                if (items.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // setCoupons runs only when rows exist; with zero rows the adapter keeps its
                    // previous data behind the hidden list.
                    adapter.setCoupons(items);
                }

            }

            @Override
            protected void showError(String msg) {
                super.showError(msg);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                // Closes the pull-to-refresh header after super has handled the result.
                listView.stopRefresh();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        loadCouponCards();
    }

    @Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// If the MainActivity found by simple class name is not the top activity, openMain runs
		// from the top one; the project tab is switched only when that instance exists. position
		// is not used.
		MainActivity mainActivity = (MainActivity) App
				.findActivity(MainActivity.class.getSimpleName());
		BaseActivity mainActivity2 = (BaseActivity) App.getTopActivity();
		if (mainActivity != mainActivity2) {
			Navigator.openMain(mainActivity2);
		}
		if (mainActivity != null) {
			mainActivity.switchTabDelayed(MainActivity.TAB_PROJECT);
		}
	}
}
