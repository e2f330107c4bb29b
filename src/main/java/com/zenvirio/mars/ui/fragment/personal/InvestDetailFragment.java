/*
 * Shows one investment's repayment schedule in a sticky-header list. readArguments takes the
 * record, and loadData requests the detail by the record's project id and id and hands it to the
 * adapter. The same detail is kept for header taps. A header tap asks for confirmation, then sends
 * the detail's id to change the repayment way; on success the base refresh() runs.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestDetailBean;
import com.zenvirio.mars.bean.InvestRecordBean;
import com.zenvirio.mars.net.task.Task;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import unnamed.InvestDetailAdapter;
import unnamed.MessageDialog;
import unnamed.NetworkTask;

/**
 * 投资详情：the repayment schedule of one investment ("_SER_DATA", an InvestRecordBean) from
 * user/dueDetail, under a header with the repayment account; tapping the header offers to change
 * where the repayment goes (user/changeRepaymentWay).
 */
public class InvestDetailFragment extends BaseFragment {

    /**
     * Never null after readArguments: a missing argument becomes an empty bean, so the title and
     * id getters can still be called.
     */
    private InvestRecordBean record;
    /**
     * Null until user/dueDetail succeeds.
     */
    private InvestDetailBean detail;
    private InvestDetailAdapter adapter;
    private NetworkTask<InvestDetailBean> detailTask;
    private NetworkTask<String> changeTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        record = (InvestRecordBean) arguments.getSerializable("_SER_DATA");
        if (record == null) {
            record = new InvestRecordBean();
        }
        detailTask = new NetworkTask<InvestDetailBean>(context, true);
        changeTask = new NetworkTask<String>(context, true);
    }

    @Override
    protected String getTitle() {
        return record.getProjectTitle();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_coin, container, false);
    }

    @Override
    protected void initView(View view) {
        StickyListHeadersListView listView = findView(R.id.vStickyListHeadersListView);
        adapter = new InvestDetailAdapter(context);
        listView.setAdapter(adapter);
        // Every header tap, sticky or not, leads to the same confirmation.
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                confirmChangeRepayment();
            }
        });
    }

    @Override
    protected void loadData() {
        // Needs both the project id and the investment record's own id.
        Task.investDetail(detailTask, record.getProjectId(), record.getId(), new NetworkTask.ResponseHandler<InvestDetailBean>() {
            @Override
            public void onSuccess(InvestDetailBean data) {
                detail = data;
                adapter.setDetail(data);
            }
        });
    }

    private void confirmChangeRepayment() {
        // Before the detail loads there is no id to send, so a header tap does nothing.
        if (detail == null) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle("确定更改到期回款方式吗？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and the request then runs on its own task.
                dialog.dismiss();
                Task.changeRepaymentWay(changeTask, detail.id, new NetworkTask.ResponseHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showToast("修改成功");
                        refresh();
                    }
                });
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
