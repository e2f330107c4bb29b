/*
 * Collects how much the user wants to invest in one project and passes the amount and its expected
 * profit on to the next purchase screen. The project comes from the arguments bundle, or is
 * fetched by id when only an id is given. Its limits become a list of allowed amounts with a
 * matching list of profits, shown on two wheels that move together, plus a text field whose typed
 * value is capped and then snapped to a wheel option. initData must run before initView, because
 * initView reads the lists and request callback that initData creates.
 */
package com.zenvirio.mars.ui.fragment.selectBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.personal.TradePasswordFragment;
import com.zenvirio.mars.widget.IMMListenerRelativeLayout;
import com.zenvirio.mars.view.pickerview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Navigator;
import unnamed.NetworkTask;
import unnamed.ProjectListRenderer;
import unnamed.UiUtils;
import unnamed.OnWheelSelectListener;
import unnamed.WheelAdapter;
import unnamed.BankDialog;
import unnamed.KeyboardListener;
import unnamed.TitleBar;

public class InvestNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "InvestNewFragment";
    public static final int REQUEST_SELECT_BANK = 1;
    public static final int REQUEST_RED_LIST = 5;
    private String investMoney;
    private ProjectBean project;
    private WheelView moneyWheel;
    private WheelView profitWheel;
    private NetworkTask<ProjectBean> projectTask;
    private NetworkTask.ResponseHandler<ProjectBean> projectCallback;
    private long projectId;
    /**
     * Parallel to interestOptions and to the keys of interestByMoney: index i on either wheel
     * means the same amount.
     */
    private List<Long> moneyOptions = null;
    private List interestOptions = null;
    private TextView projectNameText;
    private TextView durationText;
    private TextView interestView;
    private TextView submitButton;
    private NetworkTask secondLoader;
    public String extraInfo = "";

    private long maxMoney;
    /**
     * Keys are amounts written as decimal strings, e.g. "1000", so selectedMoney can be used
     * directly as the lookup key.
     */
    HashMap<String, String> interestByMoney = new HashMap<String, String>();
    /**
     * Together with interestText, this holds the amount and profit that submit sends on; both
     * change only when a wheel option is matched.
     */
    private String selectedMoney;
    private boolean initialized = false;
    private EditText moneyEdit;
    private String interestText;
    /**
     * Stays -1 in the code shown, and is passed as-is to the red-packet selection screen.
     */
    private int bankIndex = -1;
    private IMMListenerRelativeLayout xLinearLayout;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);

        long s1 = System.currentTimeMillis();
        moneyOptions = new ArrayList<Long>();
        interestOptions = new ArrayList();
        projectTask = new NetworkTask<ProjectBean>(context, true);
        secondLoader = new NetworkTask(context, true);
        // A full project under "_SER_DATA" lets the form fill at once, and an id under "_ID" alone
        // means it must be requested.
        project = (ProjectBean) bundle.getSerializable("_SER_DATA");
        projectId = bundle.getLong("_ID", 0);
        // When a project object is present, its own id wins over any separate "_ID" value.
        projectId = project != null ? project.id : projectId;
        // Reads project fields, so it runs once a project is known: here when the bundle holds
        // one, else when the detail request returns.
        if (project != null) {
            initMoneyOptions();
        }
        trackBuy("buy");
        projectCallback = new NetworkTask.ResponseHandler<ProjectBean>() {

            private int failCount;

            @Override
            public void onSuccess(ProjectBean result) {
                project = result;
                // Status above 2, or a server time before the sale start, closes the screen before
                // any option lists are built.
                if (project.status > 2) {
                    showToast("已售罄");
                    finish();
                    return;
                }
                if (project.currentSystemTime < project.startTime) {
                    showToast("该产品还未开售");
                    finish();
                    return;
                }
                initMoneyOptions();
                setupWheels();
                refreshProjectInfo();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // failCount lives in this handler, so the request is retried three times (counts
                // 0, 1, 2). refreshProjectInfo re-sends it because project is still null, and the
                // fourth failure closes the screen.
                if (failCount < 3) {
                    failCount++;
                    refreshProjectInfo();
                } else {
                    showToast("获取产品详情失败");
                    finish();
                }
            }
        };
        System.out.println("Initdata:" + (System.currentTimeMillis() - s1));
    }

    /**
     * Builds the amount steps from project.moneyMin up to project.able: +100 while the amount has
     * fewer than five digits, +1000 from 10000 on. For example, moneyMin 100 and able 12000 give
     * 100, 200, ..., 9900, 10000, 11000, 12000. A step that would pass the ceiling ends the list,
     * so an able value that is off the grid is never an option.
     */
    private void initMoneyOptions(){
        long[] moneyOpts = {100,1000,10000,100000,1000000};
        maxMoney = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
        maxMoney=project.able;
        long money = project.moneyMin;
        moneyOptions.add(money);
        // Profit is amount × userInterest × duration / 365, rounded and divided by 100, which
        // treats userInterest as a percent. For example, 100 at 8 for 365 days gives 800, then
        // 8.0.
        float interest = (float) (money * project.userInterest * project.duration / 365.0);
        interestOptions.add(Math.round(interest) / 100.0);
        interestByMoney.put(money + "", Math.round(interest) / 100.0 + "");
        while (money < maxMoney) {
            // The digit count is taken before adding, so 9900 steps by 100 to 10000, and 10000
            // then steps by 1000 to 11000.
            if (String.valueOf(money).length() < 5) {
                money += moneyOpts[0];
            } else {
                money += moneyOpts[1];
            }
            if (money > maxMoney) break;
            moneyOptions.add(money);
            // Same formula as the first entry, so wheel profits and map values agree for every
            // amount.
            interest = (float) (Math.round((float) (money * project.userInterest * project.duration / 365.0)) / 100.0);
            interestOptions.add(interest);
            interestByMoney.put(money + "", interest + "");
        }
    }

    @Override
    protected void onAttach(BaseActivity activity) {
        super.onAttach(activity);
    }

    @Override
    protected String getTitle() {
        return "填写购买信息";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_buy, container, false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initView(View view) {
        TitleBar titleBuilder = new TitleBar(view);
        titleBuilder.setTitle("填写购买信息")
                .setLeftIcon(R.drawable.icon_back)
                .setRightText("限额说明")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Navigator.openWebPage(context, "https://wap.invest-site.example/client/bankLimit.html");
                    }
                })
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.onBackPressed();
                    }
                })
                .build();
        System.currentTimeMillis();

        projectNameText = findView(R.id.buy_project_name);
        xLinearLayout = findView(R.id.xLinerlayout);
        interestView = findView(R.id.buy_project_interest);
        durationText = findView(R.id.buy_project_duration);
        submitButton = findView(R.id.buy_submit);
        moneyWheel = findView(R.id.pay_invest_money);
        profitWheel = findView(R.id.pay_profit);
        moneyEdit = (EditText) view.findViewById(R.id.pay_invest_money_now);

        // Either fills the labels or, with no project yet, starts the detail request whose success
        // handler builds the wheels later.
        refreshProjectInfo();
        if (project != null) {
            setupWheels();
        }

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


                // Keeps the cursor at the end after the programmatic setText calls from the wheels
                // and from the cap below.
                moneyEdit.setSelection(moneyEdit.getText().length());


                // The purchase limit is moneyMax, with 0 meaning no separate maximum, never above
                // able. For example, moneyMax 0 and able 50000 give 50000, and moneyMax 20000 and
                // able 50000 give 20000.
                long money1 = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
                String money = moneyEdit.getText().toString().trim();


                long time = System.currentTimeMillis();


                // Typed amounts above the limit are replaced by the limit.
                if (!TextUtils.isEmpty(money) && Long.parseLong(money) > money1) {
                    // This setText runs the watcher again. On that pass the text equals the limit,
                    // so it is not replaced a second time.
                    moneyEdit.setText(money1 + "");

                }

                System.out.println("pay_now_invest_money addTextChangedListener:" + (System.currentTimeMillis() - time));
            }
        });

        xLinearLayout.setListener(new KeyboardListener() {
            @Override
            public void onKeyboardShown() {
            }

            @Override
            public void onKeyboardHidden() {
                // Closing the keyboard snaps a non-empty typed amount onto the wheels, the same
                // way the Done action does.
                if (!moneyEdit.getText().toString().trim().isEmpty()) {
                    String money = moneyEdit.getText().toString()
                            .trim();
                    selectMoney(money);

                }


            }
        });


        moneyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String money = moneyEdit.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(money)) {

                        hideKeyboard(v);
                    } else {

                        selectMoney(money);
                        hideKeyboard(v);

                    }
                }
                // Returning true consumes every editor action, not only Done.
                return true;
            }
        });

        submitButton.setOnClickListener(this);
    }

    /**
     * 选择金额，使滚轮与输入的金额保持一致
     */
    private void selectMoney(String money){
        // The multiple-of-moneyMin check only warns. Snapping below still runs, so 150 with
        // moneyMin 100 shows the toast and then selects 100.
        if (!ProjectListRenderer.isPlaceholder(project) && Long.parseLong(money) % project.moneyMin != 0) {
            showToast("请输入100的整数倍");
        }
        double currentMoney = Integer.parseInt(money);
        double posValue = 0;
        // Rounds down to the wheel grid: hundreds below five digits, thousands from there. For
        // example, "950" becomes 900 and "12345" becomes 12000.
        if (money.length() < 5) {
            posValue = Math.floor(currentMoney / 100) * 100;
        } else {
            posValue = Math.floor(currentMoney / 1000) * 1000;
        }
        System.currentTimeMillis();
        // An amount with no matching option, such as one below moneyMin, leaves the text, wheels,
        // selectedMoney and interestText unchanged.
        for (int i = 0; i < moneyOptions.size(); i++) {
            if (posValue != moneyOptions.get(i)) {
                continue;
            }
            moneyEdit.setText(moneyOptions.get(i)+"");
            moneyWheel.setCurrentItem(i);
            profitWheel.setCurrentItem(i);
            selectedMoney = moneyOptions.get(i)+"";
            interestText = interestByMoney.get(selectedMoney);
            break;
        }

    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks the input method to hide when it reports itself active for a view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }


    }

    /**
     * Needs both option lists filled by initMoneyOptions. Each adapter keeps a reference to its
     * list, so index i lines up on both wheels.
     */
    private void setupWheels() {
        moneyWheel.setCyclic(false);
        profitWheel.setCyclic(false);
        ListWheelAdapter profitAdapter = new ListWheelAdapter(interestOptions);
        ListWheelAdapter moneyAdapter = new ListWheelAdapter(moneyOptions);
        profitWheel.setAdapter(profitAdapter);
        moneyWheel.setAdapter(moneyAdapter);
        // The start position is index 49 for new-user projects and 99 otherwise, or the last
        // option when the list is shorter. With moneyMin 100, index 49 is 5000 and index 99 is
        // 10000.
        int defaultIndex = moneyOptions.size() - 1;
        if (project.newPreferential == 1) {
            if (moneyOptions.size() > 49) {
                moneyWheel.setCurrentItem(49);
                profitWheel.setCurrentItem(49);
            } else {
                defaultIndex = moneyOptions.size() - 1;
                moneyWheel.setCurrentItem(defaultIndex);
                profitWheel.setCurrentItem(defaultIndex);
            }
        } else {
            if (moneyOptions.size() > 99) {
                moneyWheel.setCurrentItem(99);
                profitWheel.setCurrentItem(99);
            } else {
                defaultIndex = moneyOptions.size() - 1;
                moneyWheel.setCurrentItem(defaultIndex);
                profitWheel.setCurrentItem(defaultIndex);
            }
        }


        // Each wheel moves the other to the same index, so amount and profit always show one pair.
        // It then writes the amount into the field, which runs the cap watcher.
        profitWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                moneyWheel.setCurrentItem(index);
                moneyEdit.setText(moneyOptions.get(index) + "");
                moneyEdit.setSelection(moneyEdit.getText().length());
                updateMoneyAt(index);
            }
        });
        moneyWheel.setOnItemSelectedListener(new OnWheelSelectListener() {
            @Override
            public void onItemSelected(int index) {
                profitWheel.setCurrentItem(index);
                moneyEdit.setText(moneyOptions.get(index) + "");
                moneyEdit.setSelection(moneyEdit.getText().length());
                updateMoneyAt(index);
            }
        });
    }

    /**
     * Turns a wheel index into the chosen amount. It caps the value at the same purchase limit as
     * the text watcher, then looks up the profit string for that exact amount.
     */
    private void updateMoneyAt(int index) {
        long money = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
        if(moneyOptions.get(index) > money){
            moneyEdit.setText(money+"");
            selectedMoney = money+"";
        }else{
            moneyEdit.setText(moneyOptions.get(index)+"");
            selectedMoney = moneyOptions.get(index)+"";
        }
        interestText = interestByMoney.get(selectedMoney);


    }

    /**
     * Drops only the plain space character. Tabs and other whitespace are kept.
     */
    public String removeSpaces(String text) {
        char[] chars = text.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (char c : chars) {
            if (c != ' ') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Exposes a raw list to a WheelView by index. It holds the caller's list rather than a copy,
     * so both wheels read the fragment's own option lists.
     */
    class ListWheelAdapter implements WheelAdapter {

        private List items;

        public ListWheelAdapter(List items) {
            this.items = items;
        }


        @Override
        public int getItemsCount() {
            // A null list counts as empty. getItem and indexOf still need a real list.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object item) {
            return items.indexOf(item);
        }
    }

    /**
     * The amount and profit sent on come from selectedMoney and interestText. A typed amount is
     * snapped to its wheel option first, as when the keyboard closes.
     */
    protected void submit() {
        if (checkInvestMoney()) {
            selectMoney(investMoney);

            Bundle investBundle = new Bundle();
            investBundle.putSerializable("_SER_DATA", project);
            // The next screen gets the project under "_SER_DATA", the amount under "_BUYCOUNT" and
            // the profit string under "_PIFMONEY".
            investBundle.putString("_BUYCOUNT", selectedMoney);
            investBundle.putString("_PIFMONEY", interestText);
            Navigator.openInvestNew2WithBundle(context, investBundle);
        }


    }

    /**
     * Stores the trimmed field text in investMoney for submit. An empty field or a value of zero
     * shows a toast and returns false.
     */
    protected boolean checkInvestMoney() {
        investMoney = moneyEdit.getText().toString().trim();
        if(investMoney.length() == 0 || Long.parseLong(investMoney) == 0){
            UiUtils.showToast("请输入购买金额");
            return false;
        }else{
            return true;
        }
    }

    /**
     * With no project, this only starts the detail request, and projectCallback must already
     * exist. With a project, it fills the title, rate, duration and amount hint.
     */
    private void refreshProjectInfo() {
        if (project == null) {
            Task.projectDetail(projectTask, projectId, projectCallback);
        } else {

            projectNameText.setText(project.title);
            // Placeholder projects and types 104, 109 and 110 hide the rate instead of showing it
            // with two decimals.
            if (ProjectListRenderer.isPlaceholder(project)
                    || project.type == 110 || project.type == 109 || project.type == 104) {
                interestView.setVisibility(View.INVISIBLE);
            } else {
                interestView.setText(String.format("%.2f%%", project.userInterest));
            }
            if (!ProjectListRenderer.isPlaceholder(project)) {
                if (project.duration >= 0) {
                    durationText.setText(project.duration + "天");

                }
                // For example, moneyMin 100, moneyMax 0 and able 20000 give the hint
                // "100起购,最多可购买20000", with the new-user prefix added when newPreferential is 1.
                long maxCanBuyMoney = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);

                String moneyHit = project.moneyMin + "起购";
                if (project.newPreferential == 1 ) {
                    moneyHit = "新人专享," + project.moneyMin + "起购";
                }
                moneyHit += ",最多可购买" + maxCanBuyMoney;
                moneyEdit.setHint(moneyHit);

            }
        }
    }


    /**
     * Declares two callbacks with no parameters. Nothing in this class implements or calls them.
     */
    public static interface ProjectBuyListener {
        void onFirstAction();

        void onSecondAction();
    }

    /**
     * Opens the trade-password screen with type 4 and the given choice, expecting a result under
     * request code 6.
     */
    public void openTradePassword(int chose) {
        Intent intent = new Intent(context, TradePasswordFragment.class);
        intent.putExtra("_TYPE", 4);
        intent.putExtra("_CHOOSE", chose);
        startForResult(intent, 6);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Routes clicks by view id: bank list for a result, submit plus a statistics event, the
        // supported-bank dialog, or the red-packet list.
        switch (v.getId()) {
            case R.id.invest_select_bank:
                Intent intent2 = new Intent(getActivity(), BankListActivity.class);
                startActivityForResult(intent2, REQUEST_SELECT_BANK);
                break;
            case R.id.buy_submit:
                submit();

                StatisticBean.onEvent("16", "1");
                break;
            case R.id.buy_support_bank:
                BankDialog dialog2 = new BankDialog(context);
                dialog2.show();
                break;
            case R.id.pay_now_redlist:
                String money = moneyEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(money)) {

                    // The red-packet screen gets the raw typed text, not the snapped
                    // selectedMoney.
                    Navigator.openRedbagSelected(context, REQUEST_RED_LIST, project, bankIndex, money);

                } else {
                    showToast("请输入金额");

                }

                break;
        }
    }


    /**
     * Collects the project id and name, and the amount once investMoney is set. At the initData
     * call it has not been set yet.
     */
    private void trackBuy(String result) {
        HashMap<String, String> attrs = new HashMap<String, String>();
        if (project != null) {
            attrs.put("projectId", project.id + "");
            attrs.put("projectName", project.title);
        }
        if (!TextUtils.isEmpty(investMoney)) {
            attrs.put("money", investMoney);

        }
    }

    @Override
    protected boolean onBackPressed() {
        // Records the back event before the base class decides how back is handled.
        StatisticBean.onEvent("20", "1");
        return super.onBackPressed();
    }
}
