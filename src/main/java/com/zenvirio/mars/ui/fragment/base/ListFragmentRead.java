/*
 * Lists cash coupons from every category of one response and lets the user move an unclaimed one
 * into the account balance by tapping it. Loading is driven by visibility, not by onLazyLoad.
 * setUserVisibleHint loads at once when the view is already visible; otherwise it sets needsLoad
 * so initViews loads once the views exist. Pull-to-refresh and a successful transfer also reload.
 * A tap on a row whose status is 0 sends its id through cashRequest, shows a dialog on success and
 * answers a missing bank card with a recharge prompt.
 */
package com.zenvirio.mars.ui.fragment.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ReadMoneyCateGoryBean;
import com.zenvirio.mars.bean.RedMoney;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.SListView;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import unnamed.CashCouponAdapter;
import unnamed.NetworkTask;
import unnamed.ResultCode;
import unnamed.TwoButtonDialog;
import unnamed.PendingRequest;

public class ListFragmentRead extends BaseFragment implements AdapterView.OnItemClickListener {
    public SListView listView;
    private CashCouponAdapter adapter;
    private View rootView;
    private int type;
    private NetworkTask<List<ReadMoneyCateGoryBean>> listRequest;
    /**
     * Starts as an empty list rather than null, so the adapter gets a real list and onItemClick's
     * isEmpty check works before the first load.
     */
    private List<RedMoney> items = new ArrayList<>();
    private boolean loaded;
    private NetworkTask<String> cashRequest;
    private ImageView imageView;
    private ImageView headerImage;
    private LinearLayout emptyView;
    private NetworkTask<List<ReadMoneyCateGoryBean>> refreshRequest;
    private PendingRequest pendingTask = null;

    /**
     * Set when the page becomes visible to the user; read at the end of initViews and cleared by a
     * successful response that has at least one category.
     */
    private boolean needsLoad = false;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        listRequest = new NetworkTask<>(context);
        refreshRequest = new NetworkTask<>(context);
        cashRequest = new NetworkTask<>(context);

        type = savedInstanceState.getInt("Type");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recorder_listview, null);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        adapter = new CashCouponAdapter(items, context, 0);
        emptyView = (LinearLayout) view.findViewById(R.id.net);
        imageView = (ImageView) view.findViewById(R.id.image);
        listView = (SListView) view.findViewById(R.id.recorder);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullDownEnable(false);
        listView.setDividerHeight(0);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                loadRedMoneyList();
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setOnItemClickListener(this);
        loaded = true;
        // A visibility hint that arrived before the views existed is acted on here, now that
        // listView and adapter exist for the response handler to use.
        if (needsLoad) {
            loadRedMoneyList();
        }
    }

    /**
     * Empty: this page does not load from the lazy-load hook; loads come from setUserVisibleHint,
     * initViews, refresh and transfers.
     */
    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change to visible acts, and a hint of false leaves needsLoad unchanged. A true
        // hint while isVisible() is false stores needsLoad = true, and initViews loads later. A
        // true hint with the view shown loads now and still sets needsLoad until a response clears
        // it.
        if (isVisibleToUser) {
            if (isVisible()) {
                loadRedMoneyList();
            }
            needsLoad = isVisibleToUser;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadRedMoneyList() {
        // Each load starts from a new list, and the click handler indexes into whichever list is
        // current.
        items = new ArrayList<>();
        Task.RedMoneyList(listRequest, new NetworkTask.ResponseHandler<List<ReadMoneyCateGoryBean>>() {

            @Override
            public void onSuccess(List<ReadMoneyCateGoryBean> t) {
                for (ReadMoneyCateGoryBean list : t) {
                    items.addAll(list.couponList);
                    // Cleared inside the loop, so a response with no categories leaves needsLoad
                    // as it was.
                    needsLoad = false;
                }

                // Zero rows hide the list and leave the adapter's previous data untouched.
                if (items.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setMoneyList(items);
                }

            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                listView.stopRefresh();
            }
        });
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (!items.isEmpty()) {
            // Row positions are one ahead of items: position 1 maps to items[0].
            final RedMoney money = items.get(position - 1);
            if (money != null) {
                // Only rows with status 0 start a transfer; null entries and other statuses are
                // ignored.
                if (money.status == 0) {
                    // The coupon id is sent as a decimal string.
                    Task.CashCouponToWallet(cashRequest, money.id + "",
                            new NetworkTask.ResponseHandler<String>() {

                                @Override
                                public void onSuccess(String obj) {
                                    // Reloads the list from the server, then shows a dialog whose
                                    // message starts with money.amount; its second button opens
                                    // the wallet action.
                                    loadRedMoneyList();
                                    final TwoButtonDialog dialog = new TwoButtonDialog(
                                            context, R.layout.dialog_msg_textsize);
                                    dialog.setTitleVisibility(View.GONE);
                                    dialog.setMessage(money.amount + "元现金已转入账户余额");

                                    dialog.setPositiveButton("好的", null);
                                    dialog.setNegativeButton("查看余额",
                                            new View.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    // ACTION_WALLET is used by the "查看余额" button.
                                                    ActionTools.toAction(ActionTools.ACTION_WALLET, null).doAction();

                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();

                                }

                                @Override
                                protected void showError(String msg) {
                                    super.showError(msg);
                                    // After super's error handling, the message is also logged
                                    // under the tag "infos".
                                    Log.i("infos", "=====" + msg);
                                }

                                @Override
                                public void handleResult(
                                        AsyncResult result) {
                                    // result.t is cast to ExecResult. The code NO_BANK_CARD
                                    // replaces the default handling with a dialog whose second
                                    // button opens the recharge action, and super is not called in
                                    // that case.
                                    ExecResult execResult = (ExecResult) result.t;
                                    if (execResult.code == ResultCode.NO_BANK_CARD) {
                                        final TwoButtonDialog dialog = new TwoButtonDialog(
                                                context, R.layout.dialog_msg_textsize);
                                        dialog.setTitleVisibility(View.GONE);
                                        dialog.setMessage("请先通过充值绑定银行卡");

                                        dialog.setPositiveButton("取消", null);
                                        dialog.setNegativeButton("去充值",
                                                new View.OnClickListener() {

                                                    @Override
                                                    @Instrumented
                                                    public void onClick(View v) {
                                                        VdsAgent.onClick(this, v);
                                                        // ACTION_TO_RECHARGE is used by the "去充值" button.
                                                        ActionTools.toAction(ActionTools.ACTION_TO_RECHARGE, null).doAction();
                                                        dialog.dismiss();
                                                    }
                                                });
                                        dialog.show();

                                    } else {
                                        // Every other code gets the default handling.
                                        super.handleResult(result);
                                    }
                                }
                            });
                }
            }
        }
    }
}
