/*
 * Lets the user pick a bank for card binding. onCreate registers with App, sets up the list and
 * requests the banks, and the response refills the shared list in place. A tap puts the bank's
 * code and name into the result intent and finishes, and onDestroy removes the activity from App.
 */
package com.zenvirio.mars.ui.fragment.selectBank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankCodeBean;
import com.zenvirio.mars.net.task.Task;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankListAdapter;
import unnamed.NetworkTask;

/**
 * 选择银行：the banks a card can be bound with (user/bankList); a tap returns the bank's code as
 * "bank_id" and its name as "bank_name".
 */
public class BankListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced; a new list
     * would not reach the adapter.
     */
    private final List<BankCodeBean.BankListBean> banks = new ArrayList<BankCodeBean.BankListBean>();
    private BankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with App.removeActivity in onDestroy.
        App.addActivity(this);
        setContentView(R.layout.activity_bank_list);
        ((TextView) findViewById(R.id.bank_list_title)).setText("选择银行");
        findViewById(R.id.bank_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.bank_list);
        adapter = new BankListAdapter(this, banks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Task.getBankList(new NetworkTask<BankCodeBean>(this, true), new NetworkTask.ResponseHandler<BankCodeBean>() {
            @Override
            public void onSuccess(BankCodeBean data) {
                banks.clear();
                // A null response or a null bank list leaves the list empty.
                if (data != null && data.getBankList() != null) {
                    banks.addAll(data.getBankList());
                }
                // Needed after every in-place change, even when the list ends up empty.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankCodeBean.BankListBean bank = banks.get(position);
        // Marks the row, although the activity finishes at once.
        adapter.setSelectedPosition(position);
        Intent data = new Intent();
        data.putExtra("bank_id", bank.getBankCode());
        data.putExtra("bank_name", bank.getBankName());
        // Leaving by the back button finishes without setting a result, which Android reports as
        // RESULT_CANCELED with no extras.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeActivity(this);
    }
}
