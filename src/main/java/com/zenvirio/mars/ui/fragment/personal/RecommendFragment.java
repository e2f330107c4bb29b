/*
 * Shows a pull-to-refresh XListView with an inflated header and a fixed adapter that always
 * reports one row; pulling to refresh calls loadData.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.view.XListView;

public class RecommendFragment extends BaseFragment {

    private XListView listView;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recomend,container,false);
    }

    @Override
    protected String getTitle() {
        return "我的推荐";
    }

    @Override
    protected void initView(View v) {
        listView = (XListView) v.findViewById(R.id.xListView);
        listView.setPullDownEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {

            }
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Inflated against listView without attaching, so the header takes the list's layout
        // params before it is added as a header row above the adapter's row.
        View headerView2 = LayoutInflater.from(context).inflate(R.layout.fragment_recommend, listView,false);
        listView.addHeaderView(headerView2);
        listView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
        listView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // The passed-in view is not reused; each call inflates a new fragment_baselayout
                // row.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_baselayout, null);

                return view;
            }

            @Override
            public long getItemId(int position) {
                // Item and id are just the position, so the single row is item 0 with id 0.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
                // Always one row, whatever data there is.
                return 1;
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
