/*
 * Shows coupons gathered from every category of one server response in a pull-to-refresh list, and
 * switches to an empty view when nothing comes back. Loads start from onLazyLoad and from pulling
 * to refresh. Both run loadCouponList, which swaps in a fresh items list, sends the request
 * through listRequest and, on success, flattens the categories into that list and hands it to the
 * adapter.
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
import com.zenvirio.mars.bean.ReadListCateGoryBean;
import com.zenvirio.mars.bean.RedBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.Navigator;
import unnamed.RedCheckedAdapter;
import unnamed.NetworkTask;

/**
 * Lists coupon items from every category returned by the server; tapping any row opens the main
 * screen's TAB_PROJECT tab.
 */
public class ListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public SListView listView;
    private RedCheckedAdapter adapter;
    private int type;
    private NetworkTask<List<ReadListCateGoryBean>> listRequest;
    private NetworkTask<List<ReadListCateGoryBean>> refreshRequest;
    /**
     * Null until the first load, so the adapter is constructed with null; each load replaces it
     * with a new list before any response arrives.
     */
    private List<RedBean> items = null;
    private ImageView imageView;
    private LinearLayout emptyView;
    private boolean loaded;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        listRequest = new NetworkTask<List<ReadListCateGoryBean>>(context);
        refreshRequest = new NetworkTask<List<ReadListCateGoryBean>>(context);
        // Reads the int stored under "Type"; Bundle.getInt yields 0 when the key is absent.
        type = savedInstanceState.getInt("Type");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recorder_listview, null);
    }

    @Override
    protected void initViews(View view) {
        adapter = new RedCheckedAdapter(items, context, 0);
        emptyView = (LinearLayout) view.findViewById(R.id.net);
        // The empty view stays hidden until a load finishes with zero
        // items.
        emptyView.setVisibility(View.GONE);
        listView = (SListView) view.findViewById(R.id.recorder);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullDownEnable(false);
        listView.setDividerHeight(0);
        // Only refresh does anything: onLoadMore is empty, so every load fetches all categories
        // again rather than a next page.
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                loadCouponList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void onLazyLoad() {
        loadCouponList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCouponList() {
        // A new list per load keeps a refresh from appending to the previous rows; the adapter
        // keeps showing the old rows until setData runs.
        items = new ArrayList<>();
        Task.RedCodeList(listRequest, new NetworkTask.ResponseHandler<List<ReadListCateGoryBean>>() {

            @Override
            public void onSuccess(List<ReadListCateGoryBean> t) {
                // Concatenates in response order: categories holding 3 and 2 coupons give 5 rows,
                // and the first 3 come from the first category.
                for (ReadListCateGoryBean list : t) {
                    items.addAll(list.couponList);
                }

                // With zero rows the adapter keeps its previous data, but the list itself is
                // hidden behind the empty view.
                if (items.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                } else {
                    adapter.setData(items);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override 
            public void handleResult(AsyncResult result) {
                // stopRefresh runs after super's handling, closing the pull-to-refresh header once
                // the result has been processed.
                super.handleResult(result);
                listView.stopRefresh();
            }

        });
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Reports the click to the GrowingIO agent first; index is not used afterwards, so every
        // row acts the same.
        VdsAgent.onItemClick(this, arg0, arg1, index, arg3);
		// MainActivity is looked up by its simple class name and compared with the top activity;
		// if they differ, openMain is called from the top activity. When no MainActivity is found,
		// the main screen is opened but no tab switch is requested, since switchTabDelayed needs
		// that instance.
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
