/*
 * Runs the purchase screen for one project. It builds matching lists of amounts and profits from
 * the project limits and binds them to two linked wheels and a free amount field. It then checks
 * the amount, card and identity fields before it sends the invest request. readArguments reads the
 * project and fills the option lists, and initViews later binds views and listeners, so the
 * project and lists must exist before the views are set up. On submit, validateMoney fills shared
 * fields such as money, mobile and bankCardNo, and onVerifySuccess sends them together with the
 * red bag and payment-channel state; the payWay in the response picks a branch that opens a code
 * dialog, an outside payment task, a web page or the success flow. Results from the red bag
 * picker, the bank list, the verify screens and the payment screens come back through
 * onFragmentResult and onActivityResult, and they update the same fields.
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
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.pay.utils.PayUtils;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.FFbaoBean;
import com.zenvirio.mars.bean.InvestResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.UserBean;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.selectBank.BankListActivity;
import com.zenvirio.mars.utils.StonePayUtils;
import com.zenvirio.mars.widget.IMMListenerRelativeLayout;
import com.zenvirio.mars.view.pickerview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import luki.x.task.AsyncResult;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import unnamed.CacheStore;
import unnamed.DialogUtils;
import unnamed.Encryptor;
import unnamed.FFbaoPayTask;
import unnamed.KeyboardListener;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.NetworkUtils;
import unnamed.OnWheelSelectListener;
import unnamed.ProjectListRenderer;
import unnamed.TitleBar;
import unnamed.UiUtils;
import unnamed.UserSession;
import unnamed.VerifyCodeDialog;
import unnamed.WheelAdapter;
import unnamed.BankDialog;

/**
 * 投资页面
 * <p>
 * 购买金额不能小于起投金额，且为起投金额的整数倍
 */
public class InvestNewCardFragment extends BaseFragment implements View.OnClickListener, StonePayUtils.PayStatusListener {


    /**
     * 选择银行卡
     */
    public static final int REQUEST_CODE_SELECT_BANK = 1;
    /**
     * Request code for the red bag picker; onFragmentResult matches it to read the chosen bag's
     * id, position and amount.
     */
    public static final int REQUEST_CODE_RED_BAG = 5;
    private static final String TAG = "InvestFragment";
    /**
     * 银行信息
     */
    private List<BankResultBean.BankBean> bankList = new ArrayList<BankResultBean.BankBean>();

    /**
     * 起投金额
     */
    private EditText moneyInput;
    private LinearLayout moneyLayout;     //金额部分

    /**
     * 投资金额选择器
     */
    private WheelView moneyWheel;

    /**
     * 购买流水
     */
    private String mobile, accountName, idNo, bankCardNo, bankType, signature, buyCount;

    /**
     * 投资的项目id
     */
    private long projectId;

    /**
     * Created on first use by bindPayCallBack, which also refreshes it with the latest invest
     * result and selected bank on each later call, so every caller gets the newest response.
     */
    private StonePayUtils.PayCallBack payCallBack;

    /**
     * One task is shared by every projectInvest call; readArguments creates it.
     */
    private NetworkTask<InvestResultBean> investTask;
    /**
     * Holds the last invest response. handleInvestResult sets it, and the pay, cancel, success and
     * activity-result paths read its rechargeNo, id, token and addTime, so those paths assume a
     * response has already arrived.
     */
    private InvestResultBean investResult;
    /**
     * 项目信息
     */
    private ProjectBean project;
    private NetworkTask<ProjectBean> projectTask;

    private TextView projectNameView;
    /**
     * The view to display the projected interest.
     */
    private TextView interestView;

    /**
     * The view to display the investment duration.
     */
    private TextView durationView;

    private View cardLayout;
    private EditText cardNumberInput;
    private EditText nameInput;
    private EditText idInput;
    private TextView submitButton;
    /**
     * Root layout that reports keyboard hide events; these are used to line the wheels up with a
     * typed amount.
     */
    private IMMListenerRelativeLayout scrollLayout;
    /**
     * Created the first time it is needed by the invest response or verify-code paths, then
     * reused; the payWay 5 branch drops it so that a new dialog gets its title set.
     */
    private VerifyCodeDialog verifyDialog;
    /**
     * Reused for each ID check; the watcher on idInput starts a check whenever the field holds 18
     * or more characters.
     */
    private NetworkTask idCheckTask;
    /**
     * Result code of the last ID check, set in handleResult. It stays 0 until a check completes,
     * and validateMoney refuses guest purchases while it equals 22039.
     */
    private int riskCode = 0;

    /**
     * 投资的最大金额
     */
    private long maxInvestMoney;

    /**
     * 手机号
     */
    private TextView phoneView;

    /**
     * 银行渠道码
     */
    public String channelCode;

    /**
     * 请求码
     */
    public String requestId = "";

    /**
     * 充值单号
     */
    public String rechargeNo = "";
    /**
     * 充值方式
     */
    public int payType = 4;

    private TextView bankNameView;
    private EditText spareInputA, spareInputB;
    private EditText bankSelectInput;        //选择银行卡
    private TextView redBagView;        //红包
    /**
     * Shows the amount left to pay after a red bag; it is visible only while a bag is applied.
     */
    private TextView deductedMoneyView; //应扣款
    private LinearLayout bankListLayout;
    private LinearLayout redListLayout;
    private TextView redListTextView;
    private TextView bankListTextView;
    /**
     * Also kept as headerView, which bindProjectInfo hides.
     */
    private LinearLayout haveLayout;

    /**
     * 缓存工具
     */
    private CacheStore cacheStore;

    /**
     * bindProjectInfo hides the header and body views and makes the footer invisible.
     */
    private View headerView;
    private View bodyView;
    private View footerView;

    /**
     * Returns the host activity through this overridden callback.
     */
    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }

    @Override
    public void onPhoneSubmit(String requestId) {
        // Stores the request id from the callback; it goes out with the next projectInvest call.
        this.requestId = requestId;
    }

    /**
     * 设置充值单号
     */
    @Override
    public void onCodeChanged(String rechargeNo) {
        // onResend asks for a new code for the recharge number stored here.
        this.rechargeNo = rechargeNo;
    }

    /**
     * 重新获取验证码
     */
    @Override
    public void onResend() {
        // Sends the request on a new task rather than the shared ones, so it does not tie up
        // investTask.
        Task.getCode(new NetworkTask(context, true), rechargeNo, null);
    }

    /**
     * 当前选择的红包位置
     */
    private int redPosition = -1;
    /**
     * True only while a bag chosen in the picker still applies; onFragmentResult sets it, and
     * amount changes clear it.
     */
    private boolean useRedBag = false;

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // The lists are created before buildInvestOptions fills them and before setupWheels wraps
        // them in adapters.
        moneyOptions = new ArrayList<>();
        profitOptions = new ArrayList<>();
        investTask = new NetworkTask<InvestResultBean>(context, true);
        projectTask = new NetworkTask<ProjectBean>(context, true);
        idCheckTask = new NetworkTask(context, true);

        cacheStore = CacheStore.getInstance(context);

        // The project must be present, because buildInvestOptions reads it straight away and
        // throws NullPointerException without it.
        project = (ProjectBean) args.getSerializable("_SER_DATA");
        selectedBank = (BankResultBean.BankBean) args.getSerializable("_BANKBEAN");
        // The prefill amount comes from _BUYCOUNT, falling back to caculat_money; either may be
        // absent.
        buyCount = args.getString("_BUYCOUNT", args.getString("caculat_money"));

        // _ID counts only when no project object was passed, since a present project's id replaces
        // it.
        projectId = args.getLong("_ID", 0);
        if (project != null) {
            projectId = project.id;
        }
        // clear the cache
        cacheStore.clear();
        // The dialog is created before buildInvestOptions, so it already exists when message 1
        // reaches messageHandler and dismisses it.
        progressDialog = DialogUtils.showProgress(context, "", true);
        buildInvestOptions();
        trackEvent("buy");

    }

    /**
     * 起投档位
     */
    private List<Long> moneyOptions = null;
    /**
     * Profit for the moneyOptions entry at the same index; the two wheels rely on both lists
     * having equal size.
     */
    private List profitOptions = null;

    /**
     * 档位调整
     */
    private void buildInvestOptions() {
        // Builds the amount and profit lists on the calling thread, before the wheels read them. When
        // done, it posts message 1 so the progress dialog shown in readArguments is dismissed.
        new Runnable() {
            @Override
            public void run() {
                // Only the first two steps are read: 100 while the amount has fewer than five
                // digits, and 1000 from 10000 upward.
                long[] step = {100, 1000, 10000, 100000, 1000000};
                // 计算最大金额
                maxInvestMoney = project.moneyMax == 0 ? project.able : project.moneyMax;
                maxInvestMoney = Math.min(maxInvestMoney, project.able);
                maxInvestMoney = project.able;
                // 起投金额
                long num = project.moneyMin;
                // The minimum amount is added before the cap is checked, so it is always the first
                // option.
                moneyOptions.add(num);
                // Profit in yuan is amount times userInterest (shown as a percent) times days over
                // 365, then rounded and divided by 100 to keep two decimals. Example: 1000 at 7.3
                // for 30 days gives 600, which becomes 6.0.
                float rate = (float) (num * project.userInterest * project.duration / 365.0);
                profitOptions.add(Math.round(rate) / 100.0);
                while (num < maxInvestMoney) {

                    // Example with moneyMin 100 and cap 10500: the loop adds 100, 200 up to 9900
                    // in steps of 100. It then adds 10000, where the 1000 step begins. 11000 is
                    // over the cap, so it is dropped and the loop ends.
                    if (String.valueOf(num).length() < 5) {
                        num = num + step[0];
                    } else {
                        num = num + step[1];
                    }

                    // A step past the cap is not added but still ends the loop, so the cap itself
                    // appears only when it lands on a step.
                    if (num <= maxInvestMoney) {
                        moneyOptions.add(num);
                        float lixi = (float) (Math.round((float) (num * project.userInterest * project.duration / 365.0)) / 100.0);
                        profitOptions.add(lixi);
                    }

                }
                // Message 1 goes through messageHandler, so the dialog closes on a later pass of
                // its looper, not inside this call.
                messageHandler.sendEmptyMessage(1);
            }
        }.run();
    }

    @Override
    protected void setupActionBar(BaseActivity activity) {
        super.setupActionBar(activity);
        // The right action of the action bar opens the limit page in a browser view.
        activity.setRightAction("限额说明", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Navigator.openWebPage(context, "https://wap.lender.example/client/bankLimit.html");
            }
        });
    }

    @Override
    protected String getTitle() {
        return "填写购买信息";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View view) {
        // Builds the title bar inside the layout, with the same limit-page link and a back button
        // that runs the activity's back handling.
        new TitleBar(view).setTitle("填写购买信息").setLeftIcon(R.drawable.icon_back)
                .setRightText("限额说明").setRightClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Navigator.openWebPage(context, "https://wap.lender.example/client/bankLimit.html");
            }
        }).setLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                activity.onBackPressed();
            }
        }).build();
        // Start time for the duration printed at the end of initViews.
        final long currentTimeMillis = System.currentTimeMillis();
        projectNameView = findView(R.id.buy_project_name);
        interestView = findView(R.id.buy_project_interest);
        durationView = findView(R.id.buy_project_duration);
        TextView protocolView = findView(R.id.buy_protocol);
        cardNumberInput = findView(R.id.buy_card);
        nameInput = findView(R.id.buy_name);
        idInput = findView(R.id.buy_id);
        submitButton = findView(R.id.buy_submit);
        scrollLayout = findView(R.id.xLinerlayout);
        cardLayout = findView(R.id.buy_new_layout_card);
        moneyWheel = findView(R.id.pay_invest_money);
        profitWheel = findView(R.id.pay_profit);
        moneyInput = (EditText) view.findViewById(R.id.pay_invest_money_now);
        moneyLayout = findView(R.id.invest_layout_money);
        haveLayout = findView(R.id.invest_layout_have);
        headerView = haveLayout;
        bodyView = findView(R.id.pifit);
        footerView = findView(R.id.ll_xy);
        bankNameView = findView(R.id.pay_now_bank);
        bankSelectInput = findView(R.id.invest_select_bank);
        redBagView = findView(R.id.pay_now_red_bag);
        deductedMoneyView = findView(R.id.invest_pay_del_money);
        bankListLayout = findView(R.id.pay_now_banklist);
        redListLayout = findView(R.id.pay_now_redlist);
        redListTextView = findView(R.id.pay_redlist_text);
        bankListTextView = findView(R.id.pay_banklist_text);
        phoneView = findView(R.id.buy_phone);
        phoneView.setText(UserSession.getPhone());

        // Guests see the card, name and ID inputs and logged-in users do not, unless
        // bindProjectInfo later shows them for a bank passed in.
        cardLayout.setVisibility(UserSession.isLoggedIn() ? View.GONE : View.VISIBLE);
        /**
         * 绑定项目基础信息
         */
        bindProjectInfo();
        /**
         * 初始化回显用的档位效果
         */
        setupWheels();

        // group the card number in blocks of four
        cardNumberInput.addTextChangedListener(new TextWatcher() {

            // Set just before this watcher rewrites the text, so the call that re-enters moves the
            // cursor to the end and clears the flag.
            boolean autoFormatting;
            // Digit count at the last rewrite. The call that re-enters sees the same count and
            // stops, which prevents an endless loop.
            int lastLength;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (autoFormatting) {
                    Selection.setSelection(s, s.length());
                    autoFormatting = false;
                }
                // Spaces are stripped first, so grouping always starts from bare digits.
                String value = removeSpaces(s.toString());
                int length = value.length();
                // Rewrites only when the digit count changed and is not a multiple of four.
                // Example: typing a fifth digit turns 12345 into "1234 5"; at eight digits there
                // is no rewrite, so no trailing space is added.
                if (length != lastLength && length % 4 != 0) {
                    autoFormatting = true;
                    lastLength = length;
                    // Each run of four digits gets a trailing space, and setText re-enters this
                    // method at once.
                    cardNumberInput.setText(value.replaceAll("([\\d]{4})", "$1 "));
                }
            }
        });

        // 输入身份证时校验风控
        idInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 18) {
                    String id = s.toString();
                    Task.checkId(idCheckTask, id, new NetworkTask.ResponseHandler<String>() {

                        @Override
                        public void onSuccess(String value) {
                        }

                        @Override
                        public void handleResult(AsyncResult result) {
                            super.handleResult(result);
                            // Only the result code is kept, on success or failure alike;
                            // validateMoney reads it later.
                            riskCode = ((ExecResult) result.t).code;
                        }

                    });
                }
            }
        });
        /**
         * 投资金额
         */
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the red bag id, so a stale bag is not sent with a changed amount.
                redId = "";
                moneyInput.setSelection(moneyInput.getText().length());
                // The cap is moneyMax, or able when moneyMax is 0, and never above able. Example:
                // moneyMax 20000 with able 15000 gives 15000.
                long max = project.moneyMax == 0 ? project.able : project.moneyMax;
                max = Math.min(max, project.able);
                String mText = moneyInput.getText().toString().trim();
                // 当直接输入的时候
                long now = System.currentTimeMillis();

                if (!TextUtils.isEmpty(mText)) {
                    //判断一下和红包的金额是否相同，若不同则取消红包
                    if (!mText.equals(redAmount)) {
                        // Resets the bag label, hides the remaining-amount line and clears the
                        // selected position and flag.
                        deductedMoneyView.setVisibility(View.GONE);
                        redBagView.setText("查看可用红包");
                        redBagView.setTextColor(Color.rgb(153, 153, 153));
                        redPosition = -1;
                        useRedBag = false;
                    }

                    // Setting max re-enters this watcher, but max is not greater than max, so it
                    // stops there.
                    if (Long.parseLong(mText) > max) {
                        moneyInput.setText(max + "");// 投资金额只要超出最大金额，就会自动校正为项目最大投资金额
                    }
                }
                // Prints how long this watcher took.
                System.out.println("pay_now_invest_money addTextChangedListener:"
                        + (System.currentTimeMillis() - now));
            }
        });

        /**
         * 点击屏幕收起软键盘
         */
        scrollLayout.setListener(new KeyboardListener() {

            @Override
            public void onKeyboardHidden() {
                // When the keyboard hides with an amount typed, the wheels move to the nearest
                // step at or below it.
                if (!moneyInput.getText().toString().trim().isEmpty()) {
                    String inputMoney = moneyInput.getText().toString().trim();
                    syncWheelToMoney(inputMoney);
                }
            }

            @Override
            public void onKeyboardShown() {
            }

        });

        /**
         * 监听点击Enter键的动作
         */
        moneyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done both syncs and hides the keyboard. Returning true consumes every editor
                // action, so the default Done handling never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String inputMoney = moneyInput.getText().toString().trim();
                    if (TextUtils.isEmpty(inputMoney)) {
                        hideKeyboard(v);
                    } else {
                        syncWheelToMoney(inputMoney);
                        hideKeyboard(v);
                    }
                }
                return true;
            }
        });

        // onClick sends each of these views to its branch by view id.
        submitButton.setOnClickListener(this);
        findView(R.id.pay_now_banklist).setOnClickListener(this);
        findView(R.id.pay_now_redlist).setOnClickListener(this);
        bankSelectInput.setOnClickListener(this);
        long endTime = System.currentTimeMillis();
        System.out.println("onInitView:" + (endTime - currentTimeMillis));

    }

    /**
     * 将金额刷入数字选择器
     */
    private void syncWheelToMoney(String inputMoney) {
        // moneyType 0 needs multiples of moneyMin and moneyType 1 needs multiples of 100, and both
        // checks are skipped for placeholder projects. The alert only warns, and the method goes
        // on.
        if (project.moneyType == 0) {
            if (!ProjectListRenderer.isPlaceholder(project)) {
                if (Long.parseLong(inputMoney) % project.moneyMin != 0) {
                    showAlertMessage("请输入" + project.moneyMin + "的整数倍");
                }
            }
        } else if (project.moneyType == 1) {
            if (!ProjectListRenderer.isPlaceholder(project)) {
                if (Long.parseLong(inputMoney) % 100 != 0) {
                    showAlertMessage("请输入100的整数倍");
                }
            }
        }
        // Integer.parseInt throws NumberFormatException for non-digits or for values beyond the
        // int range.
        double asd = Integer.parseInt(inputMoney);
        double roundedMoney;
        // Rounds down to the wheel's step: to 100 below five digits, otherwise to 1000. Example:
        // "2350" gives 2300 and "12345" gives 12000.
        if (inputMoney.length() < 5) {
            roundedMoney = Math.floor(asd / 100.0) * 100.0;
        } else {
            roundedMoney = Math.floor(asd / 1000.0) * 1000.0;
        }
        System.currentTimeMillis();
        // When no option equals the rounded value, the field and wheels stay as they were; a match
        // rewrites the field to the option and moves both wheels.
        for (int i = 0; i < moneyOptions.size(); i++) {
            if (roundedMoney == moneyOptions.get(i)) {
                moneyInput.setText("" + moneyOptions.get(i));
                moneyWheel.setCurrentItem(i);
                profitWheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(TextView v) {
        // Hides the keyboard only while the input method is active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 初始化金额与收益选择器
     */
    private void setupWheels() {
        // Both wheels stop at their ends instead of wrapping around.
        moneyWheel.setCyclic(false);
        profitWheel.setCyclic(false);
        profitWheel.setAdapter(new ListWheelAdapter(profitOptions));
        moneyWheel.setAdapter(new ListWheelAdapter(moneyOptions));
        // Start position is index 49 for new-user projects and index 99 otherwise, or the last
        // option when the list is shorter. Example: moneyMin 100 with a cap of 50000 puts a normal
        // project's wheel on 10000.
        if (project.newPreferential == 1) {
            if (moneyOptions.size() > 49) {
                moneyWheel.setCurrentItem(49);
                profitWheel.setCurrentItem(49);
            } else {
                moneyWheel.setCurrentItem(moneyOptions.size() - 1);
                profitWheel.setCurrentItem(moneyOptions.size() - 1);
            }
        } else {
            if (moneyOptions.size() > 99) {
                moneyWheel.setCurrentItem(99);
                profitWheel.setCurrentItem(99);
            } else {
                moneyWheel.setCurrentItem(moneyOptions.size() - 1);
                profitWheel.setCurrentItem(moneyOptions.size() - 1);
            }
        }
        // Each wheel's listener moves the other wheel to the same index, so amount and profit stay
        // paired.
        profitWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int position) {
                moneyWheel.setCurrentItem(position);
                // setText fires the amount watcher, which also clears redId and applies the cap.
                moneyInput.setText("" + moneyOptions.get(position));
                moneyInput.setSelection(moneyInput.getText().length());
                //重置红包ID
                redId = "";
                // applyWheelPosition writes the text again, limited to the cap.
                applyWheelPosition(position);
                // Passes the field, so the check runs only while a bag is applied.
                refreshRedBagState(useRedBag);
            }
        });
        moneyWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int position) {
                profitWheel.setCurrentItem(position);
                moneyInput.setText("" + moneyOptions.get(position));
                moneyInput.setSelection(moneyInput.getText().length());
                //重置红包ID
                redId = "";
                applyWheelPosition(position);
                refreshRedBagState(useRedBag);
            }
        });
    }

    /**
     * 刷新红包
     */
    private void refreshRedBagState(boolean useRedBag) {

        if (useRedBag) {
            // The parameter decides whether to check, but it is the field that gets cleared. A bag
            // is dropped when the field text differs from redAmount.
            if (!moneyInput.getText().toString().trim().equals(redAmount + "")) {
                deductedMoneyView.setVisibility(View.GONE);
                redBagView.setText("查看可用红包");
                redBagView.setTextColor(Color.rgb(153, 153, 153));
                redPosition = -1;
                this.useRedBag = false;
            }
        }
    }

    /**
     * 收益手动选择刷新
     */
    private void applyWheelPosition(int position) {
        // Same cap as in the amount watcher: moneyMax, or able when moneyMax is 0, limited to
        // able.
        long max = project.moneyMax == 0 ? project.able : project.moneyMax;
        max = Math.min(max, project.able);
        if (moneyOptions.get(position) > max) {
            moneyInput.setText(max + "");// 投资金额只要超出最大金额，就会自动校正为项目最大投资金额
        } else {
            moneyInput.setText(moneyOptions.get(position) + "");
        }
    }

    /**
     * Returns the text with every space character removed; other whitespace stays. Example: "1234
     * 5678" becomes "12345678".
     */
    public String removeSpaces(String text) {
        char[] array = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char item : array) {
            if (item != ' ') {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    protected void onSubmit() {
        // Tracking and the invest request happen only after validation passes.
        if (validateMoney()) {
            trackEvent("buy_invest");
            onVerifySuccess();
        }
    }

    /**
     * 校验购买金额与银行卡信息
     */
    protected boolean validateMoney() {
        // money is stored in the field here and reused by the invest request, PayUtils.pay,
        // tracking and the success screen.
        money = moneyInput.getText().toString().trim();
        // An empty or zero amount stops here, before any later parse.
        if (money.length() == 0 || Long.parseLong(money) == 0) {
            UiUtils.showToast("请输入购买金额");
            return false;
        }
        // lastInputMoney is the amount at the moment the bag was chosen; a different amount now
        // blocks submission and resets the bag label.
        if (useRedBag && !lastInputMoney.equals(money)) {
            UiUtils.showToast("请保持使用红包前后投资金额一致！");
            redBagView.setText("查看可用红包");
            deductedMoneyView.setVisibility(View.GONE);
            return false;
        }
        if (!ProjectListRenderer.isPlaceholder(project)) {
            // maxInvestMoney is the value left by buildInvestOptions.
            if (Long.parseLong(money) > maxInvestMoney) {
                UiUtils.showToast("购买金额不能超过" + maxInvestMoney + "元");
                return false;
            }
        }
        // The card checks in the else branch run only for placeholder projects, or when the amount
        // is already a multiple of the step for its moneyType (100 for type 1, moneyMin otherwise).
        if (!ProjectListRenderer.isPlaceholder(project) && Long.parseLong(money) % (project.moneyType == 1 ? 100 : project.moneyMin) != 0) {
            if(project.moneyType == 0) {
                if (Long.parseLong(money) % project.moneyMin != 0) {
                    showAlertMessage("请输入" + project.moneyMin + "的整数倍");
                    return false;
                }
            }else if(project.moneyType == 1){
                if (Long.parseLong(money) % 100 != 0) {
                    showAlertMessage("请输入100的整数倍");
                    return false;
                }
            }
        } else {
            // payType 3 skips every card check.
            if (payType == 3) {
                return true;
            }
            // For logged-in users only the card number length and phone length are checked, not
            // the name or ID.
            if (UserSession.isLoggedIn()) {
                bankCardNo = removeSpaces(cardNumberInput.getText().toString()
                        .trim());
                mobile = phoneView.getText().toString().trim();
                if (mobile.equals("")) {
                    mobile = UserSession.getPhone();
                }
                // The card needs at least 15 characters after spaces are removed; the phone needs
                // at least 11.
                if (bankCardNo.length() < 15) {
                    UiUtils.showToast("请输入正确的银行卡号");
                    return false;
                } else if (mobile.length() < 11) {
                    UiUtils.showToast("请输入正确的手机号");
                    return false;
                } else {
                    return true;
                }

            } else {
                // A bank passed in the arguments already supplied card, name and ID in
                // bindProjectInfo, so no field checks run.
                if (selectedBank != null) {
                    return true;
                }
                mobile = phoneView.getText().toString().trim();
                if (mobile.equals("")) {
                    mobile = UserSession.getPhone();
                }
                bankCardNo = removeSpaces(cardNumberInput.getText().toString()
                        .trim());
                accountName = nameInput.getText().toString().trim();
                idNo = idInput.getText().toString().trim();
                if (bankCardNo.length() < 15) {
                    UiUtils.showToast("请输入正确的银行卡号");
                    return false;
                } else if (accountName.length() < 2) {
                    UiUtils.showToast("请输入正确的姓名");
                    return false;
                } else if (idNo.length() != 18) {
                    UiUtils.showToast("请输入正确的身份证号");
                    return false;
                } else if (mobile.length() < 11) {
                    UiUtils.showToast("请输入正确的手机号");
                    return false;
                } else if (riskCode == 22039) {
                    UiUtils.showToast("该身份信息已投资，请更换！");
                    return false;
                } else {
                    return true;
                }
            }

        }
        return true;
    }

    @Override
    public void onCodeSubmit(String value) {
        // Stores the channel code from the callback; it is sent as channelCode in the next invest
        // request.
        channelCode = value;
    }

    @Override
    public void onPhoneChanged(String value) {
        requestId = value;
    }

    /**
     * 充值方式
     */
    @Override
    public void onOptionSelected(int i) {
        // The chosen option becomes payType until handleInvestResult replaces it with the server's
        // payWay.
        payType = i;
    }

    @Override
    public void onVerifySuccess() {
        // The button stays disabled until handleResult turns it back on, which blocks repeat
        // submits while a request runs.
        submitButton.setEnabled(false);
        // mobile is null when validateMoney returned before reading it, so the session phone is
        // used instead.
        if (mobile == null) {
            mobile = UserSession.getPhone();
        }
        // The IP goes with the signature as the last two arguments.
        String ip = NetworkUtils.getIpAddress(context);
        /**
         * 投资接口
         */
        Task.projectInvest(investTask, project.id, UserSession.getToken(), mobile, bankCardNo,
                accountName, idNo, money, requestId, channelCode, payType, bankType,
                remainingMoney + "", redId, rechargeNo, new NetworkTask.ResponseHandler<InvestResultBean>() {
                    @Override
                    public void onSuccess(InvestResultBean t) {
                        handleInvestResult(t);
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        // Both branches turn submit back on and run the default handling; the
                        // first also closes an open code dialog when the status text contains
                        // ERROR.
                        if (InvestNewCardFragment.this.autoEnableSubmit) {
                            if (result.status.toString().contains("ERROR")) {
                                if (verifyDialog != null && verifyDialog.isShowing()) {
                                    verifyDialog.dismiss();
                                }
                            }
                            submitButton.setEnabled(true);
                            super.handleResult(result);
                        } else {
                            submitButton.setEnabled(true);
                            super.handleResult(result);
                        }
                    }

                    public void handleInvestResult(InvestResultBean investBean) {

                        // The cache is cleared once a response arrives.
                        cacheStore.clear();
                        investResult = investBean;
                        // The server's payWay picks the branch below and stays in payType for
                        // later submits and screens.
                        payType = investResult.payWay;
                        // payWay 1 closes any code dialog and starts the FFbao task when errorCode
                        // is 0000 or empty.
                        if (payType == 1) {
                            if (verifyDialog != null && verifyDialog.isShowing()) {
                                verifyDialog.dismiss();
                            }
                            if ("0000".equals(investResult.errorCode)
                                    || TextUtils.isEmpty(investResult.errorCode)) {
                                submitFfbaoPayment();
                            } else {
                                UiUtils.showToast(investResult.errorMsg);
                            }
                        } else if (payType == 2) {
                            if ("0000".equals(investResult.errorCode)) {
                                if (!UserSession.isLoggedIn()) {
                                    UserSession.setToken(investBean.token);
                                }

                                if (verifyDialog != null && verifyDialog.isShowing()) {
                                    verifyDialog.dismiss();
                                }

                                bindPayCallBack();
                                payCallBack.onPaySuccess(null);
                            } else if ("600326".equals(investResult.errorCode)) {
                                // A reused dialog is shown with a fresh countdown, or only gets
                                // its countdown restarted when already visible.
                                if (verifyDialog == null) {
                                    verifyDialog = new VerifyCodeDialog(InvestNewCardFragment.this);
                                }
                                if (!verifyDialog.isShowing()) {
                                    verifyDialog.show();
                                    verifyDialog.startCountDown();
                                } else {
                                    verifyDialog.startCountDown();
                                }
                                verifyDialog.setMessage(mobile);
                                if (!TextUtils.isEmpty(investResult.errorMsg)) {
                                    UiUtils.showToast(investResult.errorMsg);
                                }
                            } else {
                                UiUtils.showToast(investResult.errorMsg);
                            }
                        } else if (payType == 4) {
                            if ("0000".equals(investResult.errorCode) && !TextUtils.isEmpty(investResult.reapalCertify)) {
                                // The recharge number is kept so that the code step and onResend
                                // refer to this order.
                                InvestNewCardFragment.this.rechargeNo = investResult.rechargeNo;
                                Navigator.openHtmlSourceWithTitle(context, investResult.reapalCertify, 1, "1111");
                            } else if ("0000".equals(investResult.errorCode) && investResult.showBox == 1) {
                                if (verifyDialog == null) {
                                    verifyDialog = new VerifyCodeDialog(InvestNewCardFragment.this);
                                }
                                if (!verifyDialog.isShowing()) {
                                    verifyDialog.show();
                                    verifyDialog.startCountDown();
                                } else {
                                    verifyDialog.startCountDown();
                                }
                                InvestNewCardFragment.this.rechargeNo = investResult.rechargeNo;
                                verifyDialog.setMessage(mobile);
                            } else if ("0000".equals(investResult.errorCode) || "3083".equals(investResult.errorCode)) {
                                if (!UserSession.isLoggedIn()) {
                                    UserSession.setToken(investBean.token);
                                }
                                if (verifyDialog != null && verifyDialog.isShowing()) {
                                    verifyDialog.dismiss();
                                }
                                bindPayCallBack();
                                payCallBack.onPaySuccess(null);
                            } else {
                                UiUtils.showToast(investResult.errorMsg);
                            }
                        } else if (payType == 5) {
                            // payWay 5 stores the bank type and recharge number first, then drops
                            // any open dialog so that a new one is built with the right title.
                            bankType = investResult.bankType;
                            InvestNewCardFragment.this.rechargeNo = investResult.rechargeNo;
                            if (verifyDialog != null && verifyDialog.isShowing()) {
                                verifyDialog.cancel();
                                verifyDialog.dismiss();
                                verifyDialog = null;
                            }
                            if ("0000".equals(investResult.errorCode)) {
                                if (investResult.showBox == 1) {
                                    if (verifyDialog == null) {
                                        verifyDialog = new VerifyCodeDialog(InvestNewCardFragment.this);
                                    }
                                    if (!verifyDialog.isShowing()) {
                                        verifyDialog.show();
                                        // The title depends on the recharge number's prefix.
                                        if (InvestNewCardFragment.this.rechargeNo.startsWith("BCBF")) {
                                            verifyDialog.setTitleText("签约确认");
                                        } else {
                                            verifyDialog.setTitleText("确认支付");
                                        }
                                        verifyDialog.startCountDown();
                                    } else {
                                        verifyDialog.startCountDown();
                                    }
                                    verifyDialog.setMessage(mobile);
                                } else if (investResult.showBox == 0) {
                                    if (!UserSession.isLoggedIn()) {
                                        UserSession.setToken(investBean.token);
                                    }
                                    onPaySuccess2(null);
                                } else {
                                    UiUtils.showToast(investResult.errorMsg);
                                }
                            } else {
                                UiUtils.showToast(investResult.errorMsg);
                            }
                        } else if (payType == 3) {
                            if ("0000".equals(investResult.errorCode)) {
                                bindPayCallBack();
                                payCallBack.onPaySuccess(null);
                            } else {
                                UiUtils.showToast(investResult.errorMsg);
                            }
                        } else {
                            UiUtils.showToast(investResult.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        UiUtils.showToast(message);
                    }
                }, ip, signature);
    }

    private void submitFfbaoPayment() {
        FFbaoBean ffbao = new FFbaoBean();
        // With a bag applied the task charges remainingMoney, the amount after the bag; otherwise
        // it charges the full money.
        if (useRedBag) {
            ffbao.user_money = remainingMoney;
        } else {
            ffbao.user_money = money;
        }
        ffbao.user_bank_card = bankCardNo;
        ffbao.user_name = accountName;
        ffbao.user_id_card = idNo;
        ffbao.user_phone = mobile;
        ffbao.user_pay_code = bankType;
        // The trade number is the recharge number from the invest response.
        ffbao.trade_no = investResult.rechargeNo;
        FFbaoPayTask task = new FFbaoPayTask(getActivity(), ffbao);
        task.execute();
    }

    private void bindPayCallBack() {
        // Must run before payCallBack is used.
        if (payCallBack == null) {
            payCallBack = new StonePayUtils.PayCallBack(context, investResult, selectedBank, this);
        } else {
            payCallBack.setInvestResultBean(investResult);
            payCallBack.setBankBean(selectedBank);
        }
    }

    @Override
    public void onCancel() {
        // Starts the pay flow with the last invest response. onFragmentResult calls this after a
        // passed password check, so investResult must already be set.
        bindPayCallBack();
        PayUtils.pay(activity, ProjectListRenderer.isPlaceholder(project) ? "钱包冲值"
                        : project.title, investResult.rechargeNo, "10",
                investResult.id + "", idNo, accountName, money, bankCardNo, "",
                mobile, investResult.addTime, payCallBack);
    }

    /**
     * 绑定项目基础信息
     */
    private void bindProjectInfo() {

        projectNameView.setText(project.title);
        // Interest is hidden for placeholders and for project types 110, 109 and 104; otherwise it
        // shows with two decimals.
        if (ProjectListRenderer.isPlaceholder(project) || project.type == 110
                || project.type == 109 || project.type == 104) {
            interestView.setVisibility(View.INVISIBLE);
        } else {
            interestView.setText(String.format("%.2f%%", project.userInterest));
        }
        if (ProjectListRenderer.isPlaceholder(project)) {
            // Placeholder projects get their own button label, and no duration or amount hint.
            submitButton.setText("确认转入");
        } else {
            // A negative duration leaves the duration view unchanged.
            if (project.duration >= 0) {
                durationView.setText(project.duration + "天");
            }
            long max = project.moneyMax == 0 ? project.able : project.moneyMax;
            max = Math.min(max, project.able);
            // Example hint: moneyMin 100 and a cap of 15000 give "100起购,最多可购买15000", with the
            // new-user prefix when newPreferential is 1.
            String moneyHint = "" + project.moneyMin + "起购";
            if (project.newPreferential == 1) {
                moneyHint = "新人专享," + project.moneyMin + "起购";
            }
            moneyHint += ",最多可购买" + max;
            moneyInput.setHint(moneyHint);
        }
        headerView.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        //新人专享项目不显示红包入口
        if (project.newPreferential == 1) {
            redListLayout.setVisibility(View.GONE);
        } else {
            redListLayout.setVisibility(View.VISIBLE);
        }
        redListLayout.setBackgroundResource(R.drawable.edit_bg);
        redListTextView.setTextColor(Color.rgb(34, 34, 34));
        //选择银行卡也恢复原状
        bankListLayout.setVisibility(View.GONE);
        if (selectedBank != null) {
            // A bank that comes in shows the card section, overriding the login-based visibility
            // set in initViews.
            cardLayout.setVisibility(View.VISIBLE);
            // Only the masked name and ID are shown and both fields are locked; the unmasked
            // values go into the submit fields below.
            nameInput.setText(UiUtils.maskString(selectedBank.acctName));
            idInput.setText(UiUtils.maskIdNumber(selectedBank.idNo));
            nameInput.setEnabled(false);
            idInput.setEnabled(false);
            accountName = selectedBank.acctName;
            idNo = selectedBank.idNo;
            bankCardNo = selectedBank.bankCardNo;
            requestId = selectedBank.requestid;
        }

        // A prefilled amount is written into the field and matched to the wheels.
        if (!TextUtils.isEmpty(buyCount)) {
            moneyInput.setText(buyCount);
            syncWheelToMoney(buyCount);
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode,
                                    Bundle result) {
        super.onFragmentResult(requestCode, resultCode, result);
        // Other request codes are checked for resultCode 8 first, then by request code.
        // BASE_REQUEST_CODE results are handled by resultCode alone.
        if (requestCode != BASE_REQUEST_CODE) {
            if (resultCode == 8) {
                StatisticBean.onEvent("19", "1");
                final MessageDialog dialog = new MessageDialog(context);
                dialog.setMessage("交易异常，请联系客服");
                // The order number is added when an invest response exists.
                if (investResult != null) {
                    dialog.setMessage("交易异常，请联系客服\n" + "[订单号："
                            + investResult.rechargeNo + "]");
                }
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Both buttons call onSubmitDone before closing the dialog; the second one
                        // also starts a service call.
                        onSubmitDone();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("呼叫客服", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onSubmitDone();
                        dialog.dismiss();
                        Navigator.callService(context);
                    }
                });
                dialog.show();
            } else if (requestCode == REQUEST_VERIFY_CODE) {
                // Same show-or-restart handling of the code dialog as in the invest response.
                if (verifyDialog == null) {
                    verifyDialog = new VerifyCodeDialog(this);
                }
                if (!verifyDialog.isShowing()) {
                    verifyDialog.show();
                    verifyDialog.startCountDown();
                } else {
                    verifyDialog.startCountDown();
                }
                if (mobile == null) {
                    mobile = UserSession.getPhone();
                }
                verifyDialog.setMessage(mobile);
            } else if (requestCode == REQUEST_BANK_AUTH) {
                // A failed bank authentication drops the channel code and recharge number, so the
                // next submit starts without them.
                channelCode = "";
                rechargeNo = "";
                if (!org.apache.http.util.TextUtils.isEmpty(result.getString("result_ff"))) {
                    String resultcode = result.getString("result_ff");
                    // Shows only the text after the last '|', or the whole string when there is
                    // none. Example: "A|B|msg" shows "msg".
                    int showcode = resultcode.lastIndexOf("|");
                    resultcode = resultcode.substring(showcode + 1);
                    UiUtils.showShortToast("认证失败:" + resultcode);
                } else {
                    UiUtils.showShortToast("银行卡实名认证失败");
                }
            } else if (requestCode == REQUEST_CODE_RED_BAG) {//红包返回信息
                redId = result.getString("result");
                // The amount at pick time is stored for the check in validateMoney.
                lastInputMoney = moneyInput.getText().toString().trim();
                if (!TextUtils.isEmpty(redId) && !TextUtils.isEmpty(lastInputMoney)) {
                    useRedBag = true;
                    redPosition = result.getInt("position");
                    redAmount = result.getInt("money");
                    // Example: 1000 typed and a bag of 50 give remainingMoney "950";
                    // Integer.valueOf throws on amounts beyond the int range.
                    remainingMoney = (Integer.valueOf(moneyInput.getText().toString().trim()) - result.getInt("money")) + "";
                    redBagView.setText("使用" + result.getInt("money") + "元红包");
                    redBagView.setTextColor(Color.rgb(255, 102, 0));
                    deductedMoneyView.setVisibility(View.VISIBLE);
                    deductedMoneyView.setText(Html.fromHtml("还需支付金额<FONT COLOR='#FF6600'>" + remainingMoney + "</FONT>元"));
                } else {
                    // An empty id or an empty amount clears all bag state.
                    redPosition = -1;
                    useRedBag = false;
                    redBagView.setText("查看可用红包");
                    redBagView.setTextColor(Color.rgb(153, 153, 153));
                    deductedMoneyView.setVisibility(View.GONE);
                }
            }
        } else {
            // resultCode 6 carries a password check, and a pass starts PayUtils.pay through
            // onCancel; resultCode 8 opens the success screen.
            switch (resultCode) {
                case 5:
                    showAlertMessage(result.getString("result"));
                    break;
                case 6:
                    // 密码验证
                    if (result.getBoolean("_DATA")) {
                        onCancel();
                    } else {
                        UiUtils.showShortToast("支付密码验证失败");
                    }
                    break;
                case 7:
                    onSubmitDone();
                    break;
                case 8:
                    StatisticBean.onEvent("19", "1");
                    startBuySuccess();
                default:
                    break;
            }
        }
    }

    /**
     * 选择银行卡
     */
    private BankResultBean.BankBean selectedBank = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bank list returns bank_id, which becomes bankType for the invest request, and
        // bank_name, which is shown in the field.
        if (requestCode == REQUEST_CODE_SELECT_BANK) {
            if (data != null) {
                bankType = data.getStringExtra("bank_id");
                bankSelectInput.setText(data.getStringExtra("bank_name"));
            }
        } else if (requestCode == 100) {
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("PAY_RESULT");
                String msg = data.getExtras().getString("PAY_MESSAGE");

                if ("1".equals(result)) {
                    // A guest becomes a saved user from the invest response's token and id, and
                    // the again_load_project event is posted.
                    if (!UserSession.isLoggedIn()) {
                        UserBean user = new UserBean();
                        user.token = investResult.token;
                        user.id = investResult.id;
                        user.username = accountName;
                        //加入登陆操作
                        UserSession.saveUser(user);
                        UserSession.setPhone(mobile);
                        EventBus.getDefault().post("again_load_project", "again_load_project");
                    }

                    //先保证MainActivity在前台
                    MainActivity fragmentActivity = (MainActivity) App.findActivity(MainActivity.class.getSimpleName());
                    BaseActivity baseActivity = (BaseActivity) App.getTopActivity();

                    // Main is opened only when it is not already the top activity. It then
                    // switches to TAB_FIND.
                    if (fragmentActivity != baseActivity) {
                        Navigator.openMain(baseActivity);
                    }

                    // fragmentActivity is null when no main activity is found, and then only
                    // openMain runs.
                    if (fragmentActivity != null) {
                        fragmentActivity.switchTabDelayed(MainActivity.TAB_FIND);
                    }


                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.buy_submit:// 点击投资
                onSubmit();
                StatisticBean.onEvent("16", "1");
                break;
            case R.id.buy_support_bank: // 支持的银行
                new BankDialog(context).show();
                break;
            case R.id.invest_select_bank: //选择银行卡
                Intent intent = new Intent(getActivity(), BankListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_BANK);
                break;
            case R.id.pay_now_redlist: //红包列表
                String amount = moneyInput.getText().toString().trim();
                // The picker gets the current amount and the previous position; an empty amount
                // only shows an alert.
                if (!TextUtils.isEmpty(amount)) {
                    Navigator.openRedbagSelected(context, REQUEST_CODE_RED_BAG, project, redPosition, amount);
                } else {
                    showAlertMessage("请输入金额");
                }
                break;
        }
    }

    HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * Collects the project id and title, mobile, money and name when each is present; buy_success
     * also adds a value joined with underscores.
     */
    private void trackEvent(String eventCode) {
        HashMap<String, String> buyParams = new HashMap<String, String>();
        if (project != null) {
            buyParams.put("projectId", project.id + "");
            buyParams.put("projectName", project.title);
        }
        if (!TextUtils.isEmpty(mobile)) {
            buyParams.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(money)) {
            buyParams.put("money", money);
        }
        if (!TextUtils.isEmpty(accountName)) {
            buyParams.put("name", accountName);
        }
        if ("buy_success".equals(eventCode)) {
            if (project != null)
                buyParams.put("value", project.id + "_" + project.title + "_" + mobile + "_" + accountName + "_" + money);
        }
    }

    @Override
    protected boolean handleBack() {
        // Back records an event and clears the cache before the default back handling runs.
        StatisticBean.onEvent("20", "1");
        cacheStore.clear();
        return super.handleBack();
    }

    /**
     * 显示购买成功页面
     */
    private void startBuySuccess() {
        // paySucByH5 1 opens a web success page that carries encrypted JSON of name, rate and
        // money, with request code 7.
        if (project.paySucByH5 == 1) {
            JSONObject object = new JSONObject();
            try {
                object.put("name", project.title);
                object.put("rate", "" + project.userInterest);
                object.put("money", "" + money);
                Bundle data = new Bundle();
                data.putString("_DATA", "https://wap.lender.example/AppBlock/paysuccess"
                        + "?content="
                        + Encryptor.encrypt(object.toString(), "CHANGEME"));
                Navigator.openFragmentForResult(context, WebFragment.class, null,
                        data, 7);
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the flag is set to 0 and the method calls itself, which then
                // takes the native branch, so it recurses only once.
                project.paySucByH5 = 0;
                startBuySuccess();
            }
        } else {
            Intent intent = new Intent(context, BuySuccessFragment.class);
            intent.putExtra("_DATA", project);
            intent.putExtra("_ANIM", false);
            // money must parse as an int here.
            intent.putExtra("_MONEY", Integer.parseInt(money));
            intent.putExtra("rechargeno", rechargeNo);
            intent.putExtra("pay_way", payType);
            launchForResult(intent, 7);
        }

    }

    /**
     * 开始等待投资结果的页面
     *
     */
    private void startBuyWait(JSONObject t) {
        // The wait screen gets the invest result and the oid_paybill value from t, and it returns
        // with request code 8; t must not be null.
        Intent intent = new Intent(context, BuyWaitFragment.class);
        intent.putExtra("_SER_DATA", investResult);
        intent.putExtra("_DATA", t.optString("oid_paybill"));
        intent.putExtra("_ANIM", false);
        launchForResult(intent, 8);
    }

    @Override
    public void onPaySuccess2(JSONObject t) {
        // Guests hand the order to UserSession, with oid_paybill when t carries it.
        if (!UserSession.isLoggedIn()) {
            if (t != null && t.has("oid_paybill")) {
                UserSession.handlePaySuccess(context, investResult.id, investResult.rechargeNo,
                        t.optString("oid_paybill"));
            } else {
                UserSession.handlePaySuccess(context, investResult.id, investResult.rechargeNo, null);
            }
        }
        UserSession.setPhone(mobile);
        if (investResult != null) {
            UserSession.setLoginTime(investResult.id);
        }
        trackEvent("buy_success");
        startBuySuccess();
    }

    @Override
    public void onPayNeedAuth(JSONObject t) {
        // When a payment needs authorization, the wait screen opens.
        startBuyWait(t);
    }

    DialogUtils.ProgressDialog progressDialog;
    /**
     * Created on the thread that builds the fragment. buildInvestOptions posts message 1 here when
     * its lists are filled.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int initialOffset = 0;
    private WheelView profitWheel;


    /**
     * 红包Id、投资金额、红包抵扣后应付金额、选红包时的投资金额
     */
    private String redId, money, remainingMoney, lastInputMoney;
    /**
     * Amount of the chosen bag, from the picker's money value.
     */
    private int redAmount;

    /**
     * Lets a plain list feed the wheel; a null list counts as having zero items.
     */
    class ListWheelAdapter implements WheelAdapter {

        private List items;

        public ListWheelAdapter(List items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object data) {
            return items.indexOf(data);
        }
    }

    /**
     * Picks the branch in the invest response handler; when true, an error status also closes an
     * open code dialog.
     */
    private boolean autoEnableSubmit = true;
}
