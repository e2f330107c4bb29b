/*
 * Moves money between the wallet and a bound bank card, in the direction set by type. loadData
 * fetches the bound cards and picks the first one through onCardPicked; for a withdrawal this also
 * loads the limit. onClick checks the amount and then calls withdraw or recharge. A recharge goes
 * through the pay SDK and RechargeCallBack before the server confirms it. Both paths end in
 * openStatus, which opens the result page for a result; onFragmentResult then closes this screen.
 * The selected card (bank) and the last loaded limit are shared state that the submit path reads,
 * so nothing can be sent before the card list has loaded.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevio.pay.utils.PayUtils;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.WalletBean;
import com.zenvirio.mars.bean.WithDrawBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.WalletStatusFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.tongdun.android.shell.FMAgent;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.WalletBankDialog;

/**
 * 钱包转入/转出 ("_TYPE" 1 / 2) with a bound bank card. A top-up is ordered with user/walletRecharge
 * and paid through the pay SDK ("钱包冲值"), then confirmed with user/walletPaySuccess; a
 * withdrawal is checked with user/preWithdrawal (most amount, times left) and made with
 * user/walletWithdrawal. The result page ({@link WalletStatusFragment}) follows; when it closes this
 * screen reports the type to its opener. "_DATA" true (opened from the wallet product) makes the
 * result page go home.
 */
public class WalletInOutFragment extends BaseFragment implements View.OnClickListener, WalletBankDialog.Callback {

    public static final int TYPE_IN = 1;
    public static final int TYPE_OUT = 2;
    private static final int REQUEST_STATUS = 1;

    /**
     * Read from "_TYPE". Any value other than TYPE_OUT behaves as a top-up in every branch here.
     */
    private int type;
    private boolean goHome;
    /**
     * Never null: it starts empty and is replaced with an empty list when the server returns null,
     * so the isEmpty checks need no null guard.
     */
    private List<BankResultBean.BankBean> banks = new ArrayList<BankResultBean.BankBean>();
    /**
     * The selected card. It stays null until the card list loads with at least one entry, and
     * onClick refuses to submit while it is null.
     */
    private BankResultBean.BankBean bank;
    /**
     * Null until preWithdrawal succeeds. While it is null, the withdrawal checks in onClick are
     * skipped and the server alone decides.
     */
    private WalletBean withdrawLimit;

    private TextView bankText;
    private EditText amountEdit;
    private TextView limitText;
    private View submitButton;

    private NetworkTask<List<BankResultBean.BankBean>> bankTask;
    private NetworkTask<WalletBean> limitTask;
    private NetworkTask<WithDrawBean> withdrawTask;
    private NetworkTask<InvestResultBean> rechargeTask;
    private NetworkTask<String> paidTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Missing arguments default to a top-up and to goHome false.
        type = arguments.getInt("_TYPE", TYPE_IN);
        goHome = arguments.getBoolean("_DATA", false);
        bankTask = new NetworkTask<List<BankResultBean.BankBean>>(context);
        limitTask = new NetworkTask<WalletBean>(context);
        withdrawTask = new NetworkTask<WithDrawBean>(context, true);
        rechargeTask = new NetworkTask<InvestResultBean>(context, true);
        paidTask = new NetworkTask<String>(context, true);
    }

    @Override
    protected String getTitle() {
        return type == TYPE_OUT ? "转出" : "转入";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_in_out, container, false);
    }

    @Override
    protected void initView(View view) {
        bankText = findView(R.id.wallet_io_bank);
        amountEdit = findView(R.id.wallet_io_amount);
        limitText = findView(R.id.wallet_io_limit);
        submitButton = findView(R.id.wallet_io_submit);
        amountEdit.setHint(type == TYPE_OUT ? "请输入转出金额" : "请输入转入金额");
        ((TextView) submitButton).setText(type == TYPE_OUT ? "确认转出" : "确认转入");
        bankText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Task.queryBindBankCard(bankTask, new NetworkTask.ResponseHandler<List<BankResultBean.BankBean>>() {
            @Override
            public void onSuccess(List<BankResultBean.BankBean> data) {
                banks = data != null ? data : new ArrayList<BankResultBean.BankBean>();
                // With no bound card the submit button stays disabled, because every request below
                // needs the card's fields.
                if (banks.isEmpty()) {
                    bankText.setText("请先绑定银行卡");
                    submitButton.setEnabled(false);
                } else {
                    // Selecting the first card sets bank and, for a withdrawal, starts the limit
                    // request.
                    onCardPicked(0);
                }
            }
        });
    }

    /**
     * Precondition: bank is set. Each card change issues a new request, and the previous card's
     * limit stays in withdrawLimit until the new one arrives.
     */
    private void loadWithdrawLimit() {
        Task.preWithdrawal(limitTask, bank.id, new NetworkTask.ResponseHandler<WalletBean>() {
            @Override
            public void onSuccess(WalletBean data) {
                withdrawLimit = data;
                if (data != null) {
                    // For mostWithdrawal 500 and withdrawalCount 3 this reads
                    // "最多可转出500元，剩余转出次数3次". A null result leaves the previous text in place.
                    limitText.setText("最多可转出" + data.mostWithdrawal + "元，剩余转出次数" + data.withdrawalCount + "次");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog gets the current card number so it can mark it, and the user's choice returns
        // through onCardPicked.
        if (v.getId() == R.id.wallet_io_bank) {
            if (!banks.isEmpty()) {
                WalletBankDialog dialog = new WalletBankDialog(this, banks, bank != null ? bank.bankCardNo : "");
                dialog.setMode(2);
                dialog.show();
            }
            return;
        }
        // The trimmed text, not the parsed double, is what gets sent, so "12.50" goes out as
        // "12.50".
        String amount = amountEdit.getText().toString().trim();
        double value;
        try {
            // Empty or non-numeric text such as "abc" counts as 0 and is rejected by the check
            // below, as is any negative amount.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            showToast("请输入金额");
            return;
        }
        // Reached when the card list was empty or has not loaded yet.
        if (bank == null) {
            showToast("请先绑定银行卡");
            return;
        }
        if (type == TYPE_OUT) {
            // Example: with mostWithdrawal 500 and withdrawalCount 2, an amount of 600 is refused
            // as too large. With withdrawalCount 0 any amount is refused, and the used-up message
            // takes precedence.
            if (withdrawLimit != null && (value > withdrawLimit.mostWithdrawal || withdrawLimit.withdrawalCount <= 0)) {
                showToast(withdrawLimit.withdrawalCount <= 0 ? "本月转出次数已用完" : "转出金额超过可转出金额");
                return;
            }
            withdraw(amount);
        } else {
            recharge(amount);
        }
    }

    /**
     * Sends the FMAgent.onEvent result, the device IP, the amount text and the card id. The
     * returned WithDrawBean is serialized to JSON for the result page.
     */
    private void withdraw(final String amount) {
        Task.walletWithdrawal(withdrawTask, FMAgent.onEvent(context), NetworkUtils.getIpAddress(context), amount, bank.id,
                new NetworkTask.ResponseHandler<WithDrawBean>() {
                    @Override
                    public void onSuccess(WithDrawBean result) {
                        openStatus(amount, JSON.toJSONString(result));
                    }
                });
    }

    /**
     * A top-up takes two steps. The server first creates the order from the card holder's data,
     * and only its response carries the rechargeNo, id and addTime that the pay SDK needs.
     */
    private void recharge(final String amount) {
        Task.walletRecharge(rechargeTask, amount, bank.bankCardNo, bank.mobile, bank.idNo, bank.acctName, 4,
                bank.requestid, "", bank.bankType, "", new NetworkTask.ResponseHandler<InvestResultBean>() {
                    @Override
                    public void onSuccess(final InvestResultBean order) {
                        // The SDK result arrives in RechargeCallBack, which holds this order and
                        // amount until payment completes.
                        PayUtils.pay(activity, "钱包冲值", order.rechargeNo, "10", order.id + "", bank.idNo, bank.acctName,
                                amount, bank.bankCardNo, "", bank.mobile, order.addTime, new RechargeCallBack(order, amount));
                    }
                }, NetworkUtils.getIpAddress(context));
    }

    /** Pay SDK result of a top-up: a paid order is confirmed with the server, then shown. */
    private class RechargeCallBack implements PayUtils.CallBack {
        private final transient InvestResultBean order;
        private final String amount;

        RechargeCallBack(InvestResultBean order, String amount) {
            this.order = order;
            this.amount = amount;
        }

        @Override
        public boolean onBack(String retCode, String retMsg, JSONObject payPal) {
            return false;
        }

        /**
         * Confirms the payment with the server, passing the SDK's "oid_paybill" value; optString
         * yields an empty string if that key is absent. The result page opens only after this
         * confirmation succeeds.
         */
        @Override
        public void onPaySuccess(JSONObject payPal) {
            Task.walletPaySuccess(paidTask, order.id, order.rechargeNo, payPal.optString("oid_paybill"),
                    new NetworkTask.ResponseHandler<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The order is what the result page shows, so an order without an
                            // amount gets the amount the user typed.
                            if (TextUtils.isEmpty(order.getAmount())) {
                                order.setAmount(amount);
                            }
                            openStatus(amount, JSON.toJSONString(order));
                        }
                    });
        }
    }

    /**
     * Only success handlers call this, which is why "_SUCCESS" is always true. The page is opened
     * for a result so that onFragmentResult runs when it closes.
     */
    private void openStatus(String amount, String payData) {
        Intent intent = new Intent(context, WalletStatusFragment.class);
        intent.putExtra("_TYPE", type);
        intent.putExtra("_MONEY", amount);
        intent.putExtra("_SUCCESS", true);
        intent.putExtra("_DATA", goHome);
        intent.putExtra("pay_data", payData);
        startFragmentForResult(intent, REQUEST_STATUS);
    }

    /** The result page closed: the opener learns which way money moved. */
    @Override
    protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
        super.onFragmentResult(resultCode, requestCode, data);
        // Any result code from the result page closes this screen and passes the type back, so the
        // opener can tell a top-up (1) from a withdrawal (2).
        if (requestCode == REQUEST_STATUS) {
            Bundle result = new Bundle();
            result.putInt("_TYPE", type);
            setResult(DEFAULT_REQUEST_CODE, result);
            finish();
        }
    }

    @Override
    public void onCardPicked(int position) {
        // position indexes banks, the same list the dialog was built from.
        bank = banks.get(position);
        // Shows only the last four digits: "6222021234567890" becomes "7890". A number of four or
        // fewer characters is shown whole.
        String cardNo = bank.bankCardNo != null && bank.bankCardNo.length() > 4
                ? bank.bankCardNo.substring(bank.bankCardNo.length() - 4) : bank.bankCardNo;
        bankText.setText(bank.bankName + "(" + cardNo + ")");
        // Top-ups have no limit, so only withdrawals reload it for the new card.
        if (type == TYPE_OUT) {
            loadWithdrawLimit();
        }
    }

    @Override
    public void onWalletPay() {
    }

    @Override
    public void onChangeCard() {
    }

    /**
     * Gives WalletBankDialog the host activity.
     */
    @Override
    public Activity getActivity2() {
        return getActivity();
    }
}
