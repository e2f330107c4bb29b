/*
 * Shows the fund record of one type as a pull-to-refresh list that loads one page at a time. Each
 * response is appended to records, or replaces it when the page is 1. ShowRecords then regroups
 * all of records with TradeGrouper and flattens the result into rows, each group title followed by
 * its entries. The adapter reads only rows and tells entries from titles by their class.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MoneyRecordBean;
import com.zenvirio.mars.bean.TradeDetail;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkTask;
import unnamed.TradeGrouper;

/**
 * 资金记录：the fund record of one type ("type_key", 0 = all), page by page
 * (user/fundRecordDetail), shown under a title per group ({@link TradeGrouper}).
 */
public class MoneyRecordFragment extends BaseFragment {

    private int type;
    /**
     * The page the next load asks for; a refresh resets it to 1, and load-more advances it before
     * loading.
     */
    private int pageNo = 1;
    /**
     * Records keeps every entry loaded so far, and rows is the flattened list the adapter shows;
     * rows is rebuilt from records after each load.
     */
    private final List<TradeDetail> records = new ArrayList<TradeDetail>();
    private final List<TradeDetail> rows = new ArrayList<TradeDetail>();
    private SListView listView;
    private RecordAdapter adapter;
    private NetworkTask<List<MoneyRecordBean>> recordTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        Serializable typeKey = arguments.getSerializable("type_key");
        // A missing or non-Integer type_key falls back to 0, which is the all-types record.
        type = typeKey instanceof Integer ? (Integer) typeKey : 0;
        recordTask = new NetworkTask<List<MoneyRecordBean>>(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invest_list_fragment, container, false);
    }

    @Override
    protected void initView(View view) {
        listView = (SListView) view;
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // The page is captured so the callback acts on the page it requested, even if pageNo
        // changes before the answer arrives.
        final int page = pageNo;
        Task.accessRecordDetail(recordTask, "" + page, "" + type, new NetworkTask.ResponseHandler<List<MoneyRecordBean>>() {
            @Override
            public void onSuccess(List<MoneyRecordBean> data) {
                // Page 1 replaces the list, so a refresh drops entries that no longer exist.
                if (page == 1) {
                    records.clear();
                }
                if (data != null) {
                    records.addAll(data);
                }
                // An empty or null page tells the list there is no more data, and records stay as
                // they were.
                if (data == null || data.isEmpty()) {
                    listView.noMoreData();
                }
                showRecords();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // Only a load-more failure steps back. For example, if page 3 fails, pageNo goes
                // back to 2, so the next load-more asks for page 3 again; a refresh stays on page
                // 1.
                if (page > 1) {
                    pageNo--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    private void showRecords() {
        rows.clear();
        // Grouping runs over all records rather than only the new page, so the grouper sees every
        // entry of a group, whichever pages it arrived on.
        for (TradeDetail group : new TradeGrouper().groupTrades(records)) {
            // Each group object is placed before its entries. For example, group A with two rows
            // and group B with one row give rows A, a1, a2, B, b1.
            rows.add(group);
            rows.addAll(group.getTrads());
        }
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused, so both branches set the visibility of date and money explicitly.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trade, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.SecondTitle);
            TextView date = (TextView) convertView.findViewById(R.id.secondDate);
            TextView money = (TextView) convertView.findViewById(R.id.mTv2);
            TradeDetail row = rows.get(position);
            // Entries are MoneyRecordBean instances; anything else in rows is a group title and
            // shows only its groupId.
            if (row instanceof MoneyRecordBean) {
                MoneyRecordBean record = (MoneyRecordBean) row;
                title.setText(record.getTitle());
                date.setText(record.getTime());
                money.setText(record.getAmount());
                date.setVisibility(View.VISIBLE);
                money.setVisibility(View.VISIBLE);
            } else {
                title.setText(row.getGroupId());
                date.setVisibility(View.GONE);
                money.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
