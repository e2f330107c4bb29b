/*
 * Drives the purchase of one investment product. The product comes from the arguments or is
 * fetched by id, and the screen fills its form, loads the user's payment cards and recomputes
 * expected interest and coupon deductions as the amount changes. Submitting checks the amount and
 * the agreement box, then sends the order through Task.projectInvest. The response's payWay and
 * errorCode pick the next step: a certification page, an SMS code dialog, a direct PayCallBack
 * success, or a trade-password screen whose result leads to the SDK payment in onCancel. Fields
 * such as redId, deductedMoney, redAmount, payWay, rechargeNo and moneyText are written by many
 * callbacks and read when the order is built, so the order of those callbacks decides what is
 * submitted.
 */
package com.zenvirio.mars.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenbevio.pay.utils.PayUtils;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean.BankBean;
import com.zenvirio.mars.bean.FFbaoBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RedNew;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.personal.TradePasswordFragment;
import com.zenvirio.mars.ui.fragment.selectBank.BankListActivity;
import com.zenvirio.mars.utils.StonePayUtils;
import com.zenvirio.mars.widget.IMMListenerRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import luki.x.task.AsyncResult;
import luki.x.util.WidgetUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import unnamed.BankDialog;
import unnamed.CacheStore;
import unnamed.ChooseBankDialog;
import unnamed.DialogUtils;
import unnamed.Encryptor;
import unnamed.FFbaoPayTask;
import unnamed.InterestCalculator;
import unnamed.KeyboardListener;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.ProjectListRenderer;
import unnamed.ResultCode;
import unnamed.TitleBar;
import unnamed.UiUtils;
import unnamed.UserSession;
import unnamed.VerifyCodeDialog;

/**
 * One instance serves as the bank chooser callback, the click listener for every button it wires,
 * and the pay status listener passed to StonePayUtils.PayCallBack, so dialogs and payment code
 * call straight back into the fields below.
 */
public class InvestFragment extends BaseFragment implements ChooseBankDialog.Callback, OnClickListener,
        StonePayUtils.PayStatusListener{
    private static final String TAG = "InvestFragment";

    /**
     * Handled in onActivityResult, where the returned "bank_id" extra becomes payCode.
     */
    public static final int REQUEST_CODE_SELECT_BANK = 1;
    /** 红包使用请求  */
    public static final int REQUEST_CODE_RED_BAG       = 5;
    /** 选择银行卡请求 */
    private static final int REQUEST_CODE_BANK_CARD     = 6;

    private IMMListenerRelativeLayout ll;
    private TextView submitButton;
    private CheckBox ck_check;
    // 是否可以提交
    private boolean autoEnableSubmit = true;
    private NetworkTask<InvestResultBean> investTask;
    private NetworkTask<ProjectBean> projectTask;
    /**
     * Created in readArguments but not passed to any request in this class.
     */
    private NetworkTask userTask;
    private NetworkTask<List<RedNew>> redListTask;
    // 获取银行卡列表的任务
    private NetworkTask<List<BankBean>> getbankTask;
    /**
     * Built once in readArguments and reused for every projectDetail request, so the failCount
     * inside it carries over across retries.
     */
    private NetworkTask.ResponseHandler<ProjectBean> projectCallback;
    /**
     * Shown in readArguments and dismissed through messageHandler once the project has been
     * handled.
     */
    DialogUtils.ProgressDialog loadingDialog;

    private ProjectBean project;
    private TextView projectNameView;
    private TextView interestView;
    private TextView durationView;
    private TextView expectedInterestView;
    private TextView redbagView, deductedMoneyView;
    private EditText investMoney;
    private RelativeLayout redbage_del;
    /** 已选的银行卡 */
    private TextView bankView;
    /** 银行卡选择、红包选择入口 */
    private LinearLayout listOneLocate, listtwoLocate;
    private TextView redTextbag;

    private String bankCardNo; // 添加银行卡时的银行卡号
    private String idNo; // 身份证号
    private String accountName; // 姓名
    private String mobile; // 手机号码
    private String payCode; // 支付渠道

    private InvestResultBean investResult;
    private ImageView delete;
    private VerifyCodeDialog smsCodeDialog;

    private String interestRedId; // 加息券id
    private String redId; // 红包id

    private double redInterestRate; // 加息券收益率
    /**
     * Minimum investment the chosen coupon requires. The value -1 marks no coupon, and any value
     * at or below zero is shown as having no threshold.
     */
    private int minRedInvest = -1;

    /**
     * Amount to pay after a deduction coupon, as a string, never below zero. It is set to null
     * while an interest coupon is active, and onCancel then charges moneyText instead.
     */
    private String deductedMoney; // 抵扣后的支付金额

    /**
     * The amount as it was when the keyboard last closed, used to spot a changed amount that must
     * drop the selected coupon.
     */
    private String lastInputMoney; // 最新输入的金额

    /**
     * Filled by validateMoney with the same investable cap it checks against.
     */
    private long maxMoney;
    private CacheStore cacheStore;

    private int redCategory; // 红包类型，0：抵扣券，1：加息券
    /**
     * Not read or changed anywhere in this class.
     */
    private int retryCount = 0;

    /**
     * Numeric form of redId, or -1 when no coupon is chosen. It is passed to the coupon picker
     * together with the current amount.
     */
    private int redIdValue = -1;
    /**
     * Face value of the deduction coupon, 0 when none. It is set to -1 whenever an interest coupon
     * is applied.
     */
    private int redAmount; // 红包金额
    /**
     * Platform serial number of the current order. It is replaced from each invest response and
     * sent back with the next submit and with resend-code requests.
     */
    public String rechargeNo = "";

    public String code;
    public String requestId = "";

    /**
     * Message what=1 dismisses the loading dialog. The no-argument Handler binds to the looper of
     * the thread that builds the fragment, so dismissals posted from network callbacks run there.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /** 券不满足使用条件时提示 */
    Runnable update = new Runnable() {
        @Override
        public void run() {
            Toast toast = Toast.makeText(mContext, "券不满足使用条件，请重新选择", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };


    /** 根据moneyMin 校验投资金额 */
    Runnable checkMoneyMul = new Runnable() {

        @Override
        public void run() {
            checkMoneyMultiple();
        }
    };
    /**
     * Prefilled amount from the "caculat_money" argument. It may be null or empty, in which case
     * no amount is prefilled.
     */
    private String initialMoney;
    /**
     * When true, submitFfbaoPayment charges deductedMoney rather than moneyText.
     */
    private boolean useDeductedMoney = false;
    private String moneyText = "";
    /**
     * When true, submitInvest copies the name and ID number from the first card in bankList
     * instead of selectedBank.
     */
    private boolean useFirstBank;
    /**
     * Created lazily by bindPayCallBack and then kept, with its invest result and bank refreshed
     * before each use.
     */
    private StonePayUtils.PayCallBack payCallBack;

    /**已选的银行卡*/
    private BankBean selectedBank = null;
    private TextView textBank;
    private ImageView icon;

    /**
     * Replaced by the server's list on success, and by an empty list when the server reports no
     * bound card.
     */
    private List<BankBean> bankList = new ArrayList<BankBean>();
    /**
     * Payment route sent with the order. It is set to 3 or 4 by card choice, 3 for wallet pay, and
     * then overwritten by the payWay of each invest response.
     */
    public int payWay=0;
    private long projectId;

    /** 协议 */
    private LinearLayout ll_xy;

    private int pendingPayChannel=0;
    private String mobileNo="";

    @Override
    protected void readArguments(Bundle d) {
        super.readArguments(d);
        long t = System.currentTimeMillis();
        investTask = new NetworkTask<InvestResultBean>(mContext, true);
        projectTask = new NetworkTask<ProjectBean>(mContext, true);
        getbankTask = new NetworkTask<List<BankBean>>(mContext, false);
        userTask = new NetworkTask<>(mContext, true);
        cacheStore = CacheStore.getInstance(mContext);

        // May be null when the caller passes only "_ID". loadProjectDetail then fetches the
        // project with that id.
        project = (ProjectBean) d.getSerializable("_SER_DATA");
        initialMoney = d.getString("caculat_money");
        projectId = d.getLong("_ID", 0);
        // A passed project's own id wins over "_ID". For example, with _ID 0 and a project whose
        // id is 42, projectId becomes 42.
        projectId = (project == null ? projectId : project.id);
        // Any coupon left cached from an earlier screen is reset to empty strings so it is not
        // applied to this purchase.
        if (cacheStore.get("RedBean") != null) {
            cacheStore.put("RedBean", "");
            cacheStore.put("pt", "");
        }

        redListTask = new NetworkTask<List<RedNew>>(mContext);

        loadingDialog = DialogUtils.showProgress(mContext , "" , true);
        trackEvent("buy");
        projectCallback = new NetworkTask.ResponseHandler<ProjectBean>() {
            private int failCount;

            @Override
            public void onSuccess(ProjectBean p1) {
                project = p1; //得到产品
                // Status above 2 closes the screen as sold out, and a server time before startTime
                // closes it as not yet on sale. Only otherwise are the views filled.
                if (project.status > 2) {
                    showToast("已售罄");
                    finishFragment();
                } else if (project.currentSystemTime < project.startTime) {
                    showToast("该产品还未开售");
                    finishFragment();
                } else {
                    loadProjectDetail();
                }
                // Sent on every outcome so the loading dialog never stays up after the request
                // ends.
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int code, String message) {
                // Retries up to three times. failCount goes 0→1→2→3 on the first three failures,
                // and the fourth failure shows an error and closes the screen. Each retry goes
                // through loadProjectDetail, which requests again while project is still null.
                if (failCount < 3) {
                    failCount++;
                    loadProjectDetail();
                } else {
                    showToast("获取产品详情失败");
                    finishFragment();
                }
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }
        };

    }

    @Override
    protected void setupActionBar(BaseActivity activity) {
        super.setupActionBar(activity);
        // The action bar entry's own listener does nothing. The TitleBar built in initViews
        // carries the click that opens the limits page.
        activity.setRightAction("限额说明", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /** 检查支付方式 */
    private void loadBankList(final boolean showError) {
        // Guests have no cards to list, so the pay-way request is skipped and bankList stays
        // empty.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // On success the first entry is selected at once through onCardPicked(0), which does
        // nothing but refreshBankView when the list is empty.
        Task.payWayList(getbankTask, projectId, new NetworkTask.ResponseHandler<List<BankBean>>() {

            @Override
            public void onSuccess(List<BankBean> list) {
                bankList = list;
                onCardPicked(0);
            }

            // Suppresses the default error display when the caller asked for silent loading.
            @Override
            protected void showError(String message) {
                if (showError) {
                    super.showError(message);
                }
            }

            @Override
            public void onFailure(int code, String message) {

                // newPreferential 1 passes case 1, which changeBankLayout ignores. Any other value
                // passes 0, which hides the card row and greys the coupon label.
                if (project.newPreferential == 1) {
                    changeBankLayout(1);
                    Log.i(TAG, "changeLayout(1)");
                } else {
                    changeBankLayout(0);
                    Log.i(TAG, "changeLayout(0)");
                }

                // Having no card is not an error: the screen stays open with an empty list. Any
                // other failure code shows a toast and closes the purchase screen.
                if (code == ResultCode.NO_BANK_CARD) {
                    bankList = new ArrayList<BankBean>();
                } else {
                    if (showError) {
                        super.onFailure(code, message);
                    }
                    showToast("银行卡列表加载有误，请重试");
                    finishFragment();
                }
            }
        });
    }

    @Override
    protected String getTitle() {
        return "购买";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_buy, container, false);
        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View rootView) {
        // Keeps the soft keyboard closed when the screen opens, even though the amount field can
        // take focus.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new TitleBar(rootView).setTitle(project.title).setLeftIcon(R.mipmap.icon_white_new_back)
                .setRightText("限额说明").setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openWebPage(mContext, "https://wap.lender.example/client/bankLimit.html");
                    }
                }).setLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onBackPressed();
                    }
                }).build();

        long t = System.currentTimeMillis();
        projectNameView = findView(R.id.buy_project_name);
        interestView = findView(R.id.buy_project_interest);
        durationView = findView(R.id.buy_project_duration);
        //协议
        ll_xy = findView(R.id.ll_xy);
        ll_xy.setOnClickListener(this);
        // 协议入口两种情况下都隐藏
        if (project.firstInvest == 0) {
            ll_xy.setVisibility(View.GONE);
        } else {
            ll_xy.setVisibility(View.GONE);
        }

        submitButton = findView(R.id.buy_submit);

        expectedInterestView = findView(R.id.pifit);
        bankView = findView(R.id.pay_banklist_text);

        delete = findView(R.id.cancel);

        ll = findView(R.id.xLinerlayout);

        investMoney = (EditText) rootView.findViewById(R.id.pay_invest_money_now);

        textBank = findView(R.id.pay_now_bank);

        ck_check = findView(R.id.ck_check);
        redbagView = findView(R.id.pay_now_red_bag);
        deductedMoneyView = findView(R.id.invest_pay_del_money);

        listOneLocate = findView(R.id.pay_now_banklist);
        listtwoLocate = findView(R.id.pay_now_redlist);
        redTextbag = findView(R.id.pay_redlist_text);
        icon = findView(R.id.icon_bank);
        if (investMoney.getText().length() > 0) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
        }

        /** 输入资金,输入框设置内容*/
        if (!TextUtils.isEmpty(initialMoney)) {
            investMoney.setText(initialMoney);
            String str = "";
            if (hasRateRules()) {
                str = InterestCalculator.getHikeRewardText(initialMoney, project.duration,
                        project.hikeRateRules);
            }
            if (project != null) {
                double r1 = InterestCalculator.calcInterestFromString("" + initialMoney,
                        project.userInterest, project.duration);
                expectedInterestView.setText(r1 + "元" + str);
            }
        }

        redbage_del = (RelativeLayout) rootView.findViewById(R.id.rel_del);

        // With project set this fills the labels and refreshes the coupon count. It also sends the
        // message that dismisses the loading dialog.
        loadProjectDetail();

        // 监听数量输入
        investMoney.addTextChangedListener(new TextWatcher() {

            Runnable updateText = new Runnable() {
                public void run() {
                }

            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 以0开头的输入直接清空
                if (investMoney.getText().toString().trim().indexOf('0') == 0) {
                    investMoney.getText().clear();
                } else {
                    if (investMoney.getText().length() > 0) {
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.GONE);
                    }

                    investMoney.setSelection(investMoney.getText().length());
                    /** 可投金额 */
                    long maxIv = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
                    String find_s = investMoney.getText().toString().trim();

                    long startTime = System.currentTimeMillis();
                    // 超过可投金额时改为可投金额
                    if (!TextUtils.isEmpty(find_s) && Long.parseLong(find_s) > maxIv) {
                        investMoney.setText("" + maxIv);
                    }
                    System.out.println("pay_now_invest_money addTextChangedListener:"
                            + (System.currentTimeMillis() - startTime));
                    String _find_s = investMoney.getText().toString().trim();
                    // Recomputes interest and the coupon display from the amount now in the field
                    // and the coupon currently applied.
                    refreshInvestView(minRedInvest, _find_s, project, redCategory);

                    if (TextUtils.isEmpty(redId)) {
                        if (!TextUtils.isEmpty(interestRedId)) {
                        }
                    }
                }

            }
        });

        // On keyboard close, a changed amount drops the selected coupon because its threshold may
        // no longer hold. The coupon count is then requested again for the new amount.
        ll.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (!investMoney.getText().toString().trim().isEmpty()) {
                    String nowValue = investMoney.getText().toString().trim();

                    if (!org.apache.http.util.TextUtils.isEmpty(lastInputMoney)
                            && !lastInputMoney.equals(nowValue)) {
                        // 切换红包
                        if (cacheStore.get("RedBean") != null) {
                            cacheStore.put("RedBean", "");
                            cacheStore.put("pt", "");
                        }
                        redId = "";
                        deductedMoney = null;
                        refreshRedBags();
                        redbage_del.setVisibility(View.GONE);
                        deductedMoneyView.setVisibility(View.GONE);
                    }
                    lastInputMoney = nowValue;
                    // While a deduction total is shown nothing more is done. Otherwise the count
                    // is refreshed unless the interest text already shows an interest-coupon
                    // bonus.
                    if (deductedMoneyView.getVisibility() == View.VISIBLE) {

                    } else {
                        if (!expectedInterestView.getText().toString().contains("加息券收益")) {
                            refreshRedBags();
                        }

                    }
                } else {
                    // An empty amount counts every coupon, because refreshRedBags treats empty
                    // input as "0".
                    refreshRedBags();
                }
            }

            @Override
            public void onKeyboardShown() {
            }
        });

        // Clearing the amount also hides the deduction row and total, since no payable figure
        // applies without an amount.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                investMoney.getText().clear();
                redbage_del.setVisibility(View.GONE);
                deductedMoneyView.setVisibility(View.GONE);

            }
        });

        investMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, so the
                // keyboard's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(investMoney.getText().toString().trim())) {
                        hideKeyboard(v);
                    } else {
                        hideKeyboard(v);

                    }
                }

                return true;
            }
        });

        submitButton.setOnClickListener(this);

        //选择银行卡
        findView(R.id.pay_now_banklist).setOnClickListener(this);
        //选择红包
        findView(R.id.pay_now_redlist).setOnClickListener(this);

        // Errors are shown to the user here, unlike silent calls with false.
        loadBankList(true);

        System.out.println("onInitView:" + (System.currentTimeMillis() - t));

        // The coupon entry appears only for products that allow coupons.
        if (project.canUseCoupon) {
            listtwoLocate.setVisibility(View.VISIBLE);
        } else {
            listtwoLocate.setVisibility(View.GONE);
        }

    }

    private void hideKeyboard(TextView view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only when the input method service reports it is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 去除字符串中的空格
     */
    public String removeSpaces(String text) {
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (c != ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    protected void submitInvest() {
        // validateMoney also stores the trimmed amount in moneyText, which the order then sends.
        if (validateMoney()) {
            // For products with firstInvest 0, the agreement box must be ticked. Otherwise a
            // dialog on the top activity blocks the submit.
            if(project.firstInvest == 0 && !ck_check.isChecked()) {
                final MessageDialog dialog = new MessageDialog(App.getTopActivity());
                dialog.setTitle("请先阅读并同意《协议》");
                dialog.setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // Buyer identity comes from the first card or from the chosen card. With neither, the
            // values from earlier callbacks are kept as they are.
            if (useFirstBank) {
                accountName = bankList.get(0).acctName;
                idNo = bankList.get(0).idNo;
            } else if (selectedBank != null) {
                accountName = selectedBank.acctName;
                idNo = selectedBank.idNo;
                bankCardNo = selectedBank.bankCardNo;

                requestId = (selectedBank.requestid);
            }

            //点击立即投资
            trackEvent("buy_invest");
            // The order goes straight to onVerifySuccess, with no separate verification step
            // before it.
            onVerifySuccess();

            MobclickAgent.onEvent(mContext, "detailpaynow");

        }
    }

    private void refreshRedBags() {
        // Writes the shared moneyText field, so a later trackEvent or order sees this value until
        // validateMoney runs again. An empty field becomes "0".
        if (org.apache.http.util.TextUtils.isEmpty(investMoney.getText().toString())) {
            moneyText = "0";
        } else {
            moneyText = investMoney.getText().toString();
        }

        Task.RedListNew(redListTask, project.id+"", new NetworkTask.ResponseHandler<List<RedNew>>() {

            @Override
            public void onSuccess(List<RedNew> resultBean) {
                int count20 = 0;
                if (resultBean.size() == 0) {
                    redbagView.setText("无可用券包");
                    redbagView.setTextColor(mContext.getResources().getColor(
                            R.color.txt_newamont));
                } else {
                    // With amount "0" every returned coupon is counted. With a real amount only
                    // the coupons that pass countUsableRedBags are counted.
                    if(moneyText.equals("0")){
                        redbagView.setText(resultBean.size() + "张券可使用");
                        redbagView.setTextColor(mContext.getResources().getColor(
                                R.color.ae));
                    }else{
                        count20 = countUsableRedBags(resultBean);
                        if (count20 > 0) {
                            redbagView.setText((count20) + "张券可使用");
                            redbagView.setTextColor(mContext.getResources().getColor(
                                    R.color.ae));
                        } else {
                            redbagView.setText("无可用券包");
                            redbagView.setTextColor(mContext.getResources().getColor(
                                    R.color.txt_newamont));
                        }
                    }

                }

            }

            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
            }

        });


    }


    /**
     * A coupon counts when the product lasts at least minDue days, the amount is at least
     * minInvest, and the amount is within maxInvest, where 0 means no cap. For example, amount
     * 5000 against minInvest 1000 and maxInvest 3000 is excluded, and with maxInvest 0 it is
     * included. Integer.valueOf throws NumberFormatException for amounts beyond the int range.
     */
    private int countUsableRedBags(List<RedNew> resultBean) {
        List<RedNew> usableRedBags = new ArrayList<RedNew>();
        for (RedNew rede22 : resultBean) {
            boolean result20 = false;
            if (Integer.valueOf(moneyText) > rede22.getMaxInvest() && rede22.getMaxInvest() != 0) {
                result20 = false;
            }else{
                result20 = true;
            }
            if (project.duration >= rede22.minDue
                    && Integer.valueOf(moneyText) >= rede22.minInvest && result20) {
                usableRedBags.add(rede22);
            }
        }
        return usableRedBags.size();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Collects project, phone, amount and name into a map. The "buy_success" event also adds all
     * of them joined by underscores under "value".
     */
    private void trackEvent(String event) {
        HashMap<String, String> extras = new HashMap<String, String>();
        if (project != null) {
            extras.put("projectId", project.id + "");
            extras.put("projectName", project.title);
        }

        if (!TextUtils.isEmpty(mobile)) {
            extras.put("mobile", mobile);
        }

        if (!TextUtils.isEmpty(moneyText)) {
            extras.put("money", moneyText);
        }

        if (!TextUtils.isEmpty(accountName)) {
            extras.put("name", accountName);
        }

        if ("buy_success".equals(event) && project != null) {
            extras.put("value", project.id + "_" + project.title + "_" + mobile + "_" + accountName + "_"
                    + moneyText);
        }

    }

    /**
     * Verification-dialog callbacks store the typed code in code, either phone field in requestId,
     * and the changed code field in rechargeNo. The next order sends all three.
     */
    @Override
    public void onCodeSubmit(String code) {
        this.code = code;
    }

    @Override
    public void onPhoneSubmit(String phone) {
        this.requestId = phone;

    }

    @Override
    public void onCodeChanged(String code) {
        this.rechargeNo = code;
    }

    /** 重新获取验证码 */
    @Override
    public void onResend() {
        // Asks the server to send a new SMS code for the current rechargeNo, with no response
        // handler.
        Task.getCode(new NetworkTask<>(mContext, true), rechargeNo, null);
    }

    @Override
    public void onPhoneChanged(String phone) {
        this.requestId = phone;

    }

    /** 选择转入渠道. */
    @Override
    public void onOptionSelected(int optionIndex) {
        // The chosen channel index becomes the payWay sent with the next order.
        payWay = optionIndex;
    }

    /** 开始支付.  */
    @Override
    public void onVerifySuccess() {
        submitButton.setEnabled(false);
        String ip = NetworkUtils.getIpAddress(mContext);
        Task.projectInvest(investTask, project.id, UserSession.getToken(), mobile,  bankCardNo, accountName, idNo, moneyText, requestId, code, payWay, payCode, deductedMoney+"", redId, rechargeNo,
                new NetworkTask.ResponseHandler<InvestResultBean>() {
                    @Override
                    public void onSuccess(InvestResultBean result) {
                        investResult = result;

                        // Checked before payWay and rechargeNo are replaced below, so it sends an
                        // analytics event when this submit carried a code-confirmation serial or
                        // went through route 3.
                        if (!TextUtils.isEmpty(rechargeNo) || payWay == 3) {
                            Log.e("infos", "rechargeNo===========");
                            MobclickAgent.onEvent(mContext, "licai_codeconfirm");
                        }
                        // The server's serial and route replace the local ones and steer
                        // everything that follows.
                        rechargeNo = investResult.rechargeNo;
                        payWay = result.payWay;
                        // Route 4 with "0000" is tested in a fixed order: a non-empty
                        // reapalCertify opens that HTML page, showBox 1 opens the SMS dialog, and
                        // otherwise it succeeds. "3083" also succeeds, and any other code shows
                        // the server message.
                        if (payWay == 4) {
                            if ("0000".equals(investResult.errorCode) && !TextUtils.isEmpty(investResult.reapalCertify)) {
                                rechargeNo = investResult.rechargeNo;// 平台流水号
                                Navigator.openHtmlSourceWithTitle(mContext,
                                        investResult.reapalCertify, 1, "1111");

                            } else if ("0000".equals(investResult.errorCode)
                                    && investResult.showBox == 1) {
                                // The dialog is created once and reused. Its countdown restarts on
                                // every response that asks for a code, whether or not it is
                                // already showing.
                                if (smsCodeDialog == null) {
                                    smsCodeDialog = new VerifyCodeDialog(InvestFragment.this);
                                }
                                if (!smsCodeDialog.isShowing()) {
                                    smsCodeDialog.show();
                                    smsCodeDialog.startCountDown();
                                } else {
                                    smsCodeDialog.startCountDown();
                                }
                                rechargeNo = investResult.rechargeNo;
                                smsCodeDialog.setMessage(mobile);
                            } else if ("0000".equals(investResult.errorCode) || "3083".equals(investResult.errorCode)) {
                                    // A guest buyer is given the token from the response so later
                                    // calls run as that user.
                                    if (!UserSession.isLoggedIn()) {
                                        UserSession.setToken(result.token);
                                    }
                                    if (smsCodeDialog != null && smsCodeDialog.isShowing()) {
                                        smsCodeDialog.dismiss();
                                    }
                                    // The callback must be bound to the latest investResult and
                                    // selectedBank before it reports success.
                                    bindPayCallBack();

                                    payCallBack.onPaySuccess(null);

                            } else {
                                UiUtils.showAlertMessage(investResult.errorMsg);
                            }
                        } else if (payWay == 3) {
                            if ("0000".equals(investResult.errorCode)) {
                                bindPayCallBack();
                                payCallBack.onPaySuccess(null);

                            } else {
                                UiUtils.showAlertMessage(investResult.errorMsg);
                            }
                        } else if (payWay == 1 && "0000".equals(investResult.errorCode)) {
                            // Pay way 1: a card paid through the pay SDK, once the trade password is verified.
                            startTradePassword(payWay);
                        } else {
                            UiUtils.showAlertMessage(investResult.errorMsg);
                        }
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        // An ERROR status closes the SMS dialog and binds the pay callback, and
                        // leaves submit disabled while autoEnableSubmit holds. Other statuses
                        // re-enable submit.
                        if (autoEnableSubmit) {
                            if (result.status.toString().contains("ERROR")) {
                                if (smsCodeDialog != null && smsCodeDialog.isShowing()) {
                                    smsCodeDialog.dismiss();
                                }
                                bindPayCallBack();
                                super.handleResult(result);
                            } else {
                                submitButton.setEnabled(true);
                                super.handleResult(result);
                            }
                        } else {
                            submitButton.setEnabled(true);
                            super.handleResult(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        UiUtils.showAlertMessage(message);
                    }

                }, ip, interestRedId);

    }

    /**
     * Cases 0 and 3 hide the card row and set the coupon label to a dark grey. Cases 2 and 4 only
     * set payType to 1 and 2. Every other value, including 1, changes nothing.
     */
    private void changeBankLayout(int now) {
        switch (now) {
            case 0:
                listOneLocate.setVisibility(View.GONE);
                redTextbag.setTextColor(Color.rgb(34, 34, 34));

                break;
            case 2:
                payType = 1;
                break;
            case 3:
                redTextbag.setTextColor(Color.rgb(34, 34, 34));
                listOneLocate.setVisibility(View.GONE);
                break;
            case 4:
                payType = 2;

                break;
            default:
                break;
        }
    }

    private int payType = 0;

    /**
     * Builds a payment request from the stored buyer fields. It needs investResult from an earlier
     * order for trade_no, and the task runs against the current activity.
     */
    private void submitFfbaoPayment() {
        FFbaoBean bean = new FFbaoBean();
        if (useDeductedMoney) {
            bean.user_money = deductedMoney;
        } else {
            bean.user_money = moneyText;
        }
        bean.user_bank_card = bankCardNo;
        bean.user_name = accountName;
        bean.user_id_card = idNo;
        bean.user_phone = mobile;
        // 支付代码
        bean.user_pay_code = payCode;
        bean.trade_no = investResult.rechargeNo;
        new FFbaoPayTask(getActivity(), bean).execute();

    }


    @Override
    public void onCardPicked(int pos) {

        if (bankList.size() > pos) {
            selectedBank = bankList.get(pos);
            // payChannel 3 maps to route 3 and every other channel to route 4. For example,
            // payChannel 1 gives payWay 4.
            if (selectedBank.payChannel == 3) {
                payWay = 3;
            } else if (selectedBank.payChannel == 4) {
                payWay = 4;
            } else {

                payWay = 4;
            }
            // newPreferential 1 sets payType 2 through case 4, and other products set payType 1
            // through case 2.
            if (project.newPreferential == 1) {
                changeBankLayout(4);
            } else {
                changeBankLayout(2);
            }

            mobile = selectedBank.mobile;

            icon.setImageResource(WidgetUtils.a(App.getInstance(), R.drawable.bank_default,
                    "bank_" + selectedBank.bankCode, WidgetUtils.ResType.DRAWABLE));

            // Shows the bank name followed by the card's last digits from cardLastString.
            bankView.setText(Html.fromHtml("<font  color=\"#000000\">" + selectedBank.bankName + "</font><font  color=\"#000000\">(尾号"
                    + selectedBank.cardLastString() + ")</font>"));

            // The card's bankType becomes the pay channel code sent with the order.
            payCode = selectedBank.bankType;

        }

        refreshBankView();

    }

    @Override
    public void onWalletPay() {
        refreshBankView();
        if (bankList.size() > 0) {
            BankBean bankBean = bankList.get(0);
            String s = !TextUtils.isEmpty(investMoney.getText()) ? investMoney.getText().toString()
                    : "";

            useFirstBank = false;
            Navigator.openInvestNew2WithRequest(mContext, REQUEST_CODE_BANK_CARD, bankBean, project, s);

        } else {

            selectedBank = null;
            useFirstBank = false;
        }

    }

    @Override
    public void onWalletAmount(String balance) {
        // Wallet balance pay uses route 3. The label shows the balance and the separate bank text
        // is hidden.
        payWay = 3;

        bankView.setText("云帆账户" + "(余额" + balance + "元)");
        bankView.setTextColor(mContext.getResources().getColor(R.color.black));
        textBank.setVisibility(View.GONE);
        icon.setImageResource(R.mipmap.icon_wallet_big);
        refreshBankView();

    }

    private void bindPayCallBack() {
        // Keeps one callback for the fragment's lifetime and swaps in the newest invest result and
        // bank on each call.
        if (payCallBack == null) {
            payCallBack = new StonePayUtils.PayCallBack(mContext, investResult, selectedBank, this);
        }else{
            payCallBack.setInvestResultBean(investResult);
            payCallBack.setBankBean(selectedBank);
        }
    }

    private void refreshBankView() {
    }

    /**
     *
     * 使用 易宝 SDK 支付.
     */
    @Override
    public void onCancel() {

        // Reached from onFragmentResult after the trade password is confirmed. It needs
        // investResult from the order and charges deductedMoney when a deduction applies, else
        // moneyText. Placeholder products use the account top-up title.
        bindPayCallBack();
        PayUtils.pay(mActivity, ProjectListRenderer.isPlaceholder(project) ? "账户充值" : project.title,
                investResult.rechargeNo, "10", investResult.id + "",
                idNo, accountName, deductedMoney == null ? moneyText : deductedMoney,
                bankCardNo, "", mobile, investResult.addTime, payCallBack);
    }

    /**  检查金额 */
    protected boolean validateMoney() {
        // Checks run in order: empty or zero, then the investable cap, then the multiple rule.
        // Placeholder products skip the last two. With moneyMin 100 and moneyType 0, 250 fails
        // because 250 % 100 = 50. moneyType 1 always requires multiples of 100.
        long moneys;
        moneys = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
        maxMoney = moneys;
        moneyText = investMoney.getText().toString().trim();

        if (moneyText.length() == 0 || Long.parseLong(moneyText) == 0) {
            UiUtils.showAlertMessage("请输入购买金额");
            return false;
        } else if (!ProjectListRenderer.isPlaceholder(project)
                && Long.parseLong(moneyText) > moneys) {
            UiUtils.showAlertMessage("购买金额不能超过" + moneys + "元");
            return false;
        } else if (!ProjectListRenderer.isPlaceholder(project)
                && project.moneyMin > 0) {
            {

                if (project.moneyMin > 0) {
                    if (project.moneyType == 0) {
                        if (Long.parseLong(moneyText) % project.moneyMin != 0) {
                            showToast("请输入" + project.moneyMin + "的整数倍");
                            return false;
                        }
                    } else if (project.moneyType == 1) {
                        if (Long.parseLong(moneyText) % 100 != 0) {
                            showToast("请输入100的整数倍");
                            return false;
                        }
                    }
                }

            }

        }
        return true;
    }


    private void loadProjectDetail() {

        // With no project, the shared callback fetches it, and its success calls back here to fill
        // the views.
        if (project == null) {
            Task.projectDetail(projectTask, projectId, projectCallback);

        } else {

            projectNameView.setText(project.title);

            // Placeholder products and types 110, 109 and 104 hide the rate. Other products show
            // it with two decimals, so 8.5 becomes "8.50%".
            if (ProjectListRenderer.isPlaceholder(project) || project.type == 110
                    || project.type == 109 || project.type == 104) {
                interestView.setVisibility(View.INVISIBLE);
            } else {
                interestView.setText("预计年化率 " + String.format("%.2f%%", project.userInterest));
            }
            if (ProjectListRenderer.isPlaceholder(project)) {
                submitButton.setText("确认转入");
            } else {
                if (project.duration >= 0) {
                    durationView.setText("投资期限 " + project.duration + "天"); // 周期

                }
                // Same cap as the text watcher. With moneyMin 100 and a cap of 10000 the hint
                // reads "100元起购,最多可购买10000元".
                long max = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able); // 可投金额
                String t = project.moneyMin + "元起购,";
                if (project.newPreferential == 1) {
                    t = project.moneyMin + "元起购,";
                }
                t = t + "最多可购买" + max + "元";
                investMoney.setHint(t);
            }

            refreshRedBags();
        }

        // Sent in both branches. When a fetch was started, the dialog is dismissed again by the
        // callback once the request ends.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            switch (resultCode) {
            case 5:
                showToast(data.getString("result"));
                break;
            case 6:
                boolean succ = data.getBoolean("_DATA");
                if (succ) {
                    // A confirmed password starts the SDK payment through onCancel. A failure only
                    // shows a toast and leaves the order as it was.
                    onCancel();
                } else {
                    UiUtils.showShortToast("支付密码验证失败");
                }
                break;
            case 7:
                finishFragment();
                break;
            case 8:
                StatisticBean.onEvent("19", "1");
                startPaySuccess();
                break;
            default:
                break;
            }
        } else {
            if (resultCode == 8) { //交易异常，请联系客服
                StatisticBean.onEvent("19", "1");
                final MessageDialog dialog = new MessageDialog(mContext);
                dialog.setMessage("交易异常，请联系客服");
                if (investResult != null) {
                    dialog.setMessage("交易异常，请联系客服\n[订单号：" + investResult.rechargeNo + "]");
                }
                dialog.setPositiveButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishFragment();
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton("呼叫客服", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishFragment();
                        dialog.dismiss();
                        Navigator.callService(mContext);
                    }
                });

                dialog.show();
            } else if (requestCode == BaseFragment.REQUEST_VERIFY_CODE) {
                if (smsCodeDialog == null) {
                    smsCodeDialog = new VerifyCodeDialog(this);
                }
                if (!smsCodeDialog.isShowing()) {
                    smsCodeDialog.show();
                    smsCodeDialog.startCountDown();
                } else {
                    smsCodeDialog.startCountDown();
                }
                if (mobile == null) {
                    mobile = UserSession.getPhone();
                }
                smsCodeDialog.setMessage(mobile);
            } else if (requestCode == BaseFragment.REQUEST_BANK_AUTH) {
                // Clears the code and serial so the next submit starts a fresh order. Any
                // "result_ff" message is cut to the text after its last "|", so "E01|card
                // mismatch" shows "card mismatch".
                code = "";
                rechargeNo = "";
                if (!org.apache.http.util.TextUtils.isEmpty(data.getString("result_ff"))) {
                    String ffMsg = data.getString("result_ff");
                    UiUtils.showShortToast("认证失败:"
                            + ffMsg.substring(ffMsg.lastIndexOf("|") + 1));
                } else {
                    UiUtils.showShortToast("银行卡实名认证失败");
                }
            } else {
                if (requestCode == REQUEST_CODE_BANK_CARD) {
                    String s = data.getString("money");

                    if (!org.apache.http.util.TextUtils.isEmpty(s)) {

                    }
                    // setText runs the text watcher at once with the old coupon. The cached coupon
                    // is then applied 200 ms later and recomputes the view a second time.
                    investMoney.setText(s);
                    Runnable ru = new Runnable() {
                        @Override
                        public void run() {
                            RedNew rn = null;
                            if (cacheStore.get("RedBean") != null) {
                                rn = (RedNew) cacheStore.get("RedBean");
                            }
                            applyRedBag(rn);
                        }
                    };
                    mHandler.postDelayed(ru, 200);

                } else if (requestCode == REQUEST_CODE_RED_BAG) {
                    applyRedBagFromBundle(data);
                }
            }
        }
    }

    /** 更新利息 */
    private void refreshInterest() {

        float amount = (float) (Double.valueOf(investMoney.getText().toString().trim())
                * project.userInterest * project.duration / 365);
        long amount2 = Math.round(amount);
        double result = amount2 / 100.00;

        expectedInterestView.setText(result + "元");
    }

    /**
     * 打开交易密码验证
     */
    public void startTradePassword(int choose) {
        Intent intent = new Intent(mContext, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 4);
        intent.putExtra("_CHOOSE", choose);
        startForResult(intent, REQUEST_CODE_BANK_CARD);

    }

    /**
     * 接收Activity 的消息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_BANK) {
            if (data != null) {
                // A null intent leaves the current payCode unchanged.
                payCode = data.getStringExtra("bank_id");
            }
        } else if (requestCode == 100) {
            // Request 100 is the SDK pay result. "1" means paid: a guest is saved as a user and
            // the app returns to the main screen on TAB_FIND.
            if (data == null || data.getExtras() == null) {
                return;
            } else {
                String result = data.getExtras().getString("PAY_RESULT");

                data.getExtras().getString("PAY_MESSAGE");
                if ("1".equals(result)) {
                    if (!UserSession.isLoggedIn()) {
                        // A guest who has just paid is saved as a user from the order result. The
                        // event is then posted so listeners reload the project.
                        UserBean bean = new UserBean();
                        bean.token = investResult.token;
                        bean.id = investResult.id;
                        bean.username = accountName;

                        UserSession.saveUser(bean);
                        UserSession.setPhone(mobile);
                        EventBus.getDefault().post("again_load_project", "again_load_project");
                    }

                    MainActivity mA = (MainActivity) App
                            .findActivity(MainActivity.class.getSimpleName());
                    BaseActivity activity = ((BaseActivity) App.getTopActivity());
                    // Opens the main screen only when it is not already on top, then switches it
                    // to the find tab if it exists.
                    if (mA != activity) {
                        Navigator.openMain(activity);
                    }
                    if (mA != null) {
                        mA.switchTabDelayed(MainActivity.TAB_FIND);
                    }

                }

            }

        }

    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean onBackPressed() {
        // Leaving clears the cached coupon choice so it does not carry into the next purchase.
        StatisticBean.onEvent("20", "1");
        if (cacheStore.get("RedBean") != null) {
            cacheStore.put("RedBean", "");
            cacheStore.put("pt", "");
        }
        return super.onBackPressed();
    }

    private void startPaySuccess() {
        // paySucByH5 1 sends the name, rate and amount as encrypted JSON to a success web page.
        // Any exception sets the flag to 0 and recurses once into the native success screen, so
        // the recursion is bounded.
        if (project.paySucByH5 == 1) {
            try {
                JSONObject o = new JSONObject();
                o.put("name", project.title);
                o.put("rate", project.userInterest + "");
                o.put("money", moneyText + "");

                Bundle data = new Bundle();
                data.putString("_DATA", "https://wap.lender.example/AppBlock/paysuccess?content="
                        + Encryptor.encrypt(o.toString(), "YOUR_ENCRYPT_KEY"));
                Navigator.openFragmentForResult(mContext, WebFragment.class, null, data,
                        7);
            } catch (Exception e) {
                e.printStackTrace();
                // fallback
                project.paySucByH5 = 0;
                startPaySuccess();
            }

        } else {
            Intent i = new Intent(mContext, BuySuccessFragment.class);
            i.putExtra("_DATA", project);
            i.putExtra("_ANIM", false);
            i.putExtra("rechargeno", rechargeNo);
            i.putExtra("pay_way", payWay);
            // Integer.parseInt needs moneyText to be a plain integer within the int range.
            i.putExtra("_MONEY", Integer.parseInt(moneyText));

            startForResult(i, 7);
        }

    }

    /**
     * 打开支付等待页
     */
    private void startBuyWait(JSONObject data) {
        if (cacheStore.get("RedBean") != null) {
            cacheStore.put("RedBean", "");
            cacheStore.put("pt", "");
        }
        Intent i = new Intent(mContext, BuyWaitFragment.class);
        i.putExtra("_SER_DATA", investResult);
        i.putExtra("_DATA", data.optString("oid_paybill"));
        i.putExtra("_ANIM", false);
        startForResult(i, 8);
    }

    @Override
    public void onPaySuccess2(JSONObject data) {

        // For a guest, the session is created from the order, with the pay bill id when the
        // payment result carries one.
        if (!UserSession.isLoggedIn()) {
            if (data != null && data.has("oid_paybill")) {
                UserSession.handlePaySuccess(mContext, investResult.id, investResult.rechargeNo,
                        data.optString("oid_paybill"));
            } else {
                UserSession.handlePaySuccess(mContext, investResult.id, investResult.rechargeNo, null);
            }

        }

        UserSession.setPhone(mobile);
        if (investResult != null) {
            UserSession.setLoginTime(investResult.id);
        }

        trackEvent("buy_success");

        startPaySuccess();
    }

    @Override
    public void onPayNeedAuth(JSONObject data) {
        startBuyWait(data);

    }

    /**
     * True only when the product has a non-empty list of hike-rate rules.
     */
    private boolean hasRateRules() {
        return project.hikeRateRules != null && !project.hikeRateRules.isEmpty();
    }

    /**
     * A null coupon resets to no coupon: category 0, empty id and threshold -1. Category 1 stores
     * the rate and mirrors the id into interestRedId, and any other category stores the deduction
     * amount.
     */
    private void applyRedBag(RedNew redNew) {
        if (redNew != null) {
            redCategory = redNew.categoryId;

            redId = redNew.id + "";
            minRedInvest = (int) redNew.minInvest;
        } else {
            redCategory = 0;
            redId = "";
            minRedInvest = -1;
        }

        if (!TextUtils.isEmpty(redId)) {
            redIdValue = Integer.parseInt(redId);
        } else {
            redIdValue = -1;
        }
        if (redCategory == 1) {
            redInterestRate = redNew.interestRate;
            interestRedId = redId;

        } else {
            if (redNew != null) {
                redAmount = (int) redNew.amount;
            } else {
                redAmount = 0;
            }

        }

        String amount = investMoney.getText().toString().trim();
        // 刷新投资界面
        refreshInvestView(minRedInvest, amount, project, redCategory);
    }

    /**
     * Reads the coupon picker's reply: categoryId, the id under "result", the threshold under
     * "min", and either "interestRate" as a string or "money" as an int.
     */
    private void applyRedBagFromBundle(Bundle bundle) {
        redCategory = bundle.getInt("categoryId");
        redId = bundle.getString("result");
        minRedInvest = bundle.getInt("min");
        if (!TextUtils.isEmpty(redId)) {
            redIdValue = Integer.parseInt(redId);
        } else {
            redIdValue = -1;
        }
        if (redCategory == 1) {
            redInterestRate = Double.parseDouble(bundle.getString("interestRate"));
            interestRedId = redId;

        } else {
            redAmount = bundle.getInt("money");
        }

        String amount = investMoney.getText().toString().trim();
        // 刷新投资界面
        refreshInvestView(minRedInvest, amount, project, redCategory);

    }

    /**
     * Builds the same coupon and interest text as refreshInvestView without the delayed checks.
     * The hike reward is capped at the investable maximum: with able 20000, moneyMax 0 and input
     * 30000, the reward is computed for 20000.
     */
    private void refreshPayInfo() {

        String amount1;
        int red = minRedInvest;
        if (red > 0) {
            amount1 = "满" + minRedInvest + "可用";
        } else {
            amount1 = "无门槛";
        }

        String amount = investMoney.getText().toString().trim();// 现有金额

        long temp2 = 0;
        if (project != null) {
            temp2 = project.able;
        }
        long temp3 = project.moneyMax == 0 ? temp2 : project.moneyMax;
        temp3 = temp3 < temp2 ? temp3 : project.able;

        String amount2;
        if (!TextUtils.isEmpty(amount)) {
            double r = InterestCalculator.calcInterestFromString(amount, project.userInterest,
                    project.duration);
            amount2 = r + "";
        } else {
            amount2 = "0.00元";
        }

        String amount3 = "";
        if (hasRateRules()) {
            amount3 = InterestCalculator.getHikeRewardText(amount, project.duration,
                    project.hikeRateRules);
        }

        long ms = System.currentTimeMillis();
        if (!TextUtils.isEmpty(amount) && Integer.parseInt(amount) > temp3 && hasRateRules()) {
            amount3 = InterestCalculator.getHikeRewardText("" + temp3, project.duration,
                    project.hikeRateRules);
        }

        // An interest coupon excludes a deduction, so the deduction id, payable amount and amount
        // are cleared at the same time.
        if (redCategory == 1) {
            amount1 = String.format("%.2f", redInterestRate) + "%加息券(" + amount1 + ")";
            String amount4 = "";
            if (!TextUtils.isEmpty(amount)) {
                    amount4 = " + 加息券收益"
                            + InterestCalculator.calcInterestFromString(amount, redInterestRate, project.duration)
                            + "元";

            }
            redId = "";
            deductedMoney = null;
            redAmount = -1;
            redbage_del.setVisibility(View.GONE);
            amount2 += amount4;

        } else {
            if (!TextUtils.isEmpty(redId)) {
                amount1 = redAmount + "元抵扣券(" + amount1 + ")";
            } else {
                amount1 = "";
                refreshRedBags();
            }
            if (!TextUtils.isEmpty(amount)) {
                // Payable amount is the input minus the deduction, floored at zero.
                int amount4 = Integer.valueOf(amount) - redAmount;
                if (amount4 < 0) {
                    amount4 = 0;
                }
                deductedMoney = amount4 + "";
                if (redAmount > 0) {
                    redbage_del.setVisibility(View.VISIBLE);
                    deductedMoneyView.setVisibility(View.VISIBLE);
                    deductedMoneyView.setText(Html.fromHtml("<FONT COLOR='#f84b4d'>"
                            + (amount4 + "") + "</FONT> 元"));

                }
            } else {
                redbage_del.setVisibility(View.GONE);
            }
            interestRedId = "";
        }

        redbagView.setText(amount1);
        redbagView.setTextColor(mContext.getResources().getColor(R.color.yellow_rate));
        expectedInterestView.setText(amount2 + amount3);
    }



    /**
     * Recomputes the coupon label, expected interest and payable amount. `red` is the coupon
     * threshold and `from` the coupon category, so 1 means an interest coupon and anything else a
     * deduction. It also schedules the threshold toast and the delayed multiple check.
     */
    private void refreshInvestView(int red, String amount, ProjectBean project2, int from) {
        String amount1;
        if (red > 0) {
            amount1 = "满" + red + "可用";
        } else {
            amount1 = "无门槛";
        }
        /** 红包起用金额大于投资金额 */
        if (!TextUtils.isEmpty(amount) && red > Integer.parseInt(amount)) {
            mHandler.removeCallbacks(update);
            mHandler.postDelayed(update, 1000);
        } else {
            mHandler.removeCallbacks(update);
        }

        mHandler.removeCallbacks(checkMoneyMul);
        mHandler.postDelayed(checkMoneyMul, 1500);

        String amount2;
        if (!TextUtils.isEmpty(amount)) {
            double r = InterestCalculator.calcInterestFromString(amount, project2.userInterest,
                    project2.duration);
            amount2 = r + "";
        } else {
            amount2 = "0.00";
        }
        String amount3 = InterestCalculator.getRewardText(amount, project2);

        // An interest coupon adds its bonus text and clears every deduction field, since the two
        // coupon kinds cannot apply together.
        if (from == 1) {
            amount1 = String.format("%.2f", redInterestRate) + "%加息券(" + amount1 + ")";
            String amount4 = InterestCalculator.getBonusText(amount, redInterestRate,
                    project2.duration);
            redId = "";
            deductedMoney = null;
            redAmount = -1;
            redbage_del.setVisibility(View.GONE);
            amount2 += amount4;

        } else {
            // With no deduction chosen the label is blanked, and the available count is requested
            // again for this amount.
            if (!TextUtils.isEmpty(redId)) {
                amount1 = redAmount + "元抵扣券(" + amount1 + ")";
            } else {
                amount1 = "";
                refreshRedBags();
                redbage_del.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(amount)) {
                // For example, 5000 with a 50 deduction pays 4950, while 30 with a 50 deduction
                // pays 0 rather than a negative sum.
                int amount4 = Integer.valueOf(amount) - redAmount;
                if (amount4 < 0) {
                    amount4 = 0;
                }
                deductedMoney = amount4 + "";
                if (redAmount > 0) {
                    redbage_del.setVisibility(View.VISIBLE);
                    deductedMoneyView.setVisibility(View.VISIBLE);
                    deductedMoneyView.setText(Html.fromHtml("<FONT COLOR='#f84b4d'>"
                            + (amount4 + "") + "</FONT> 元"));

                }
            } else {
                redbage_del.setVisibility(View.GONE);
            }
            interestRedId = "";
        }

        redbagView.setText(amount1);
        redbagView.setTextColor(mContext.getResources().getColor(R.color.yellow_rate));
        // Appends the unit "元" only when there is no reward text after the interest figure.
        String am = TextUtils.isEmpty(amount3) ? "元" : "";
        expectedInterestView.setText(amount2 + amount3 + am);
    }

    /**
     * moneyMin 大于0时，moneyType=0 校验输入金额是否为 moneyMin 的整数倍，moneyType=1 校验是否为100的整数倍
     */
    private void checkMoneyMultiple() {
        // The local name shadows the field, so this check leaves the shared moneyText untouched.
        // Unlike validateMoney, it only warns and blocks nothing.
        String moneyText = investMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(moneyText) && project.moneyMin > 0) {
            if (project.moneyType == 0) {
                if (Long.parseLong(moneyText) % project.moneyMin != 0) {
                    showToast("请输入" + project.moneyMin + "的整数倍");
                }
            } else if (project.moneyType == 1) {
                if (Long.parseLong(moneyText) % 100 != 0) {
                    showToast("请输入100的整数倍");
                }
            }
        }
    }

    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_submit:

                submitInvest();

                StatisticBean.onEvent("16", "1");
                break;

            case R.id.pay_now_banklist:
                if (bankList != null) {
                    // The dialog receives the current card label so it can compare it with the
                    // list. Its choice returns through onCardPicked or the wallet callbacks.
                    ChooseBankDialog chooseBankDialog = new ChooseBankDialog(this, bankList, bankView.getText()+"");
                    chooseBankDialog.show();
                }
                break;
            case R.id.pay_now_redlist:
                String money = investMoney.getText().toString().trim();
                // The picker receives the project, the current coupon id (-1 for none) and the
                // typed amount. Its reply arrives under REQUEST_CODE_RED_BAG.
                Navigator.openRedbagSelected(mContext, REQUEST_CODE_RED_BAG, project,
                        redIdValue, money);

                break;
            case R.id.ll_xy:
                String url = "https://wap.lender.example/client/buyContractbak";
                Navigator.openWebPage(mContext, url);
                break;


            case R.id.buy_support_bank:
                BankDialog bankDialog = new BankDialog(mContext);
                bankDialog.show();
                break;
            case R.id.invest_select_bank:
                Intent intent = new Intent(getActivity(), BankListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_BANK);
                break;
            default:
                break;

        }
    }

}
