/*
 * Builds a pay screen with two linked wheels over the same 100 choices, "0" to "99", and a text
 * field that echoes the current pick. Moving either wheel moves the other to the same position and
 * writes that item into the field. initData must run before initView, because the wheel adapters
 * and the field updates read moneyItems. It also holds a request for the payment-card list, which
 * keeps the cards it receives in bankList and treats a no-card result as an empty list.
 */
package com.zenvirio.mars.ui.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.FFbaoBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.pickerview.WheelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkTask;
import unnamed.OnWheelSelectListener;
import unnamed.ResultCode;
import unnamed.UserSession;
import unnamed.WheelAdapter;

public class PayNowFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Number of wheel entries; the values run from 0 to MAX_MONEY - 1.
     */
    private static final int MAX_MONEY = 100;
    /**
     * Untyped list of the strings "0" to "99"; both wheel adapters read it by index.
     */
    private ArrayList moneyItems;

    private WheelView profitWheel;
    private WheelView moneyWheel;
    private EditText investMoneyInput;

    private long projectId;
    private TextView payNowView;

    private InvestResultBean investResult;
    private List<BankResultBean.BankBean> bankList = new ArrayList<>();
    private NetworkTask<List<BankResultBean.BankBean>> payWayRequest;

    private int selectedIndex = 1;
    private NetworkTask orderRequest;
    private ProjectBean project;
    private BankResultBean.BankBean selectedBank = null;

    @Override
    protected void initData(Bundle args) {
        payWayRequest = new NetworkTask<List<BankResultBean.BankBean>>(context, true);
        orderRequest = new NetworkTask<Object>(context, true);

        project = (ProjectBean) args.getSerializable("_SER_DATA");

        moneyItems = new ArrayList();
        // Index equals value, so position 25 on either wheel holds the string "25".
        for (int i = 0; i < MAX_MONEY; i++) {
            moneyItems.add(i + "");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_now, null);
    }


    @Override
    protected String getTitle() {
        return "立即支付";
    }

    @Override
    protected void initView(View container) {
        profitWheel = (WheelView) container.findViewById(R.id.pay_profit);
        moneyWheel = (WheelView) container.findViewById(R.id.pay_invest_money);
        investMoneyInput = (EditText) container.findViewById(R.id.pay_now_invest_money);

        profitWheel.setCyclic(false);
        moneyWheel.setCyclic(false);
        profitWheel.setAdapter(new MoneyWheelAdapter());
        moneyWheel.setAdapter(new MoneyWheelAdapter());
        // Each listener moves the other wheel to the same position, keeping them in step; e.g.
        // selecting 7 on the profit wheel sets the money wheel to 7 and the field to "7".
        profitWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int position) {
                moneyWheel.setCurrentItem(position);
                investMoneyInput.setText(moneyItems.get(profitWheel.getCurrentItem()) + "");
            }
        });

        moneyWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int position) {
                profitWheel.setCurrentItem(position);
                updateMoneyInput();
            }
        });

        payNowView = (TextView) container.findViewById(R.id.pay_now_onclick);
        container.findViewById(R.id.pay_now_onclick).setOnClickListener(this);
        container.findViewById(R.id.pay_now_banklist).setOnClickListener(this);
        // Fills the field once at start from the money wheel's initial position.
        updateMoneyInput();
    }


    private void prepareFfbaoOrder() {
        FFbaoBean ffbao = new FFbaoBean();
        ffbao.trade_no = investResult.rechargeNo;
    }

    private void loadBankList(final boolean showErrorInfo) {
        // Does nothing for a logged-out user, leaving bankList as it was.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        Task.payWayList(payWayRequest, projectId, new NetworkTask.ResponseHandler<List<BankResultBean.BankBean>>() {
            @Override
            public void onSuccess(List<BankResultBean.BankBean> result) {
                bankList = result;
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // Having no bank card is not an error here: it yields an empty list with no toast.
                if (code == ResultCode.NO_BANK_CARD) {
                    bankList = new ArrayList();
                } else {
                    // Every other failure toasts and hides loading; the default failure handling
                    // runs only when showErrorInfo is true.
                    if (showErrorInfo) {
                        super.onFailure(code, errMsg);
                    }

                    showToast("银行卡列表加载有误，请重试");
                    hideLoading();

                }
            }

            @Override
            protected void showError(String errorMsg) {
                // Error messages from the default handler are likewise shown only when
                // showErrorInfo is true.
                if (showErrorInfo) {
                    super.showError(errorMsg);
                }
            }
        });
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    private void updateMoneyInput() {
        investMoneyInput.setText(moneyItems.get(moneyWheel.getCurrentItem()) + "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Shared by both wheels; it reads moneyItems at call time, so its count is whatever the list
     * holds when a wheel asks.
     */
    class MoneyWheelAdapter implements WheelAdapter {

        @Override
        public int getItemsCount() {
            return moneyItems.size();
        }

        @Override
        public Object getItem(int index) {
            return moneyItems.get(index);
        }

        @Override
        public int indexOf(Object item) {
            // indexOf matches by equals, so it finds string items such as "5", not the integer 5.
            return moneyItems.indexOf(item);
        }
    }

}
