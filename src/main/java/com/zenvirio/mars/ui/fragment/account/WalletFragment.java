/*
 * Shows the user's wallet: balance, yesterday's income and rate, week, month and total income, and
 * a line chart of up to seven rates. All of it sits in the header of a pull-to-refresh list with
 * an empty adapter. loadData sends two independent requests. One returns the WalletBean that fills
 * the text views; the other returns the rate series that renderRateChart builds and
 * updateRateChart then animates. The transfer-in and transfer-out buttons open WalletInOutFragment
 * for a result, and result codes 2 and 9 trigger refresh(). Code 2 can also reopen the
 * income/expense pager on a given tab. A hint fetched at start and cached in PrefsStore can stop
 * transfer-out and show a binding dialog instead.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.RateLineBean;
import com.zenvirio.mars.bean.RecharWithHintBean;
import com.zenvirio.mars.bean.WalletBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.base.StoneListFragment2;
import com.zenvirio.mars.ui.fragment.base.StonePagerFragment;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import luki.x.task.AsyncResult;

import unnamed.AppConfig2;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import unnamed.TwoButtonDialog;
import com.alibaba.fastjson.JSON;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import unnamed.Navigator;
import unnamed.NetworkTask;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.PrefsStore;
import unnamed.UiUtils;
import unnamed.WalletDetailFragment2;

public class WalletFragment extends BaseFragment implements View.OnClickListener {
    private TextView dayIncomeText;
    private TextView weekIncomeText;
    private TextView monthIncomeText;
    private TextView totalIncomeText;
    private TextView interestText;
    private TextView walletTotalText;
    private TextView inButton;
    private TextView outButton;
    private LineChartView incomeChart;
    private XListView listView;

    private LineChartData lineData;
    /**
     * The last balance received. It is 0 until the first successful fetch, and wallet_out refuses
     * to proceed while it is 0.
     */
    private double walletTotal;

    private NetworkTask<WalletBean> walletTask;
    private NetworkTask<WalletBean> refreshWalletTask;
    private NetworkTask<List<RateLineBean>> rateLineTask;

    /**
     * Null until the first wallet fetch succeeds. The transfer buttons read firstRecharge from it.
     */
    private WalletBean wallet;
    private View rootView;
    private boolean firstLoad = true;
    /**
     * The tab requested by a transfer result. The wallet_total branch of onClick reads it once and
     * resets it to 0.
     */
    private int pendingTab;

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        this.walletTask = new NetworkTask<>(context);
        this.refreshWalletTask = new NetworkTask<>(context, true);
        this.rateLineTask = new NetworkTask<>(context);
        // Starts fetching the transfer hint during init so the cache can be filled before
        // transfer-out is tapped. The request is asynchronous, so an early tap may see an older
        // cached value or none.
        loadRechargeHint();
    }

    @Override
    protected String getTitle() {
        return "我的钱包";
    }

    @Override
    protected void initTitleBar(BaseActivity activity) {
        super.initTitleBar(activity);
        // The help icon in the activity title bar opens an explanation web page.
        activity.setRightAction(R.drawable.bar_help, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Navigator.openWebPage(context, "https://wap.wallet-app.example/client/purseExplain.html");
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, so the XML layout parameters
        // apply.
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The shared title bar in the layout is hidden. The header brings its own back button.
        findView(R.id.rl_titlebar).setVisibility(View.GONE);
        rootView = view;
        listView = (XListView) view.findViewById(R.id.xListView);
        // Inflated with listView as the parent for layout parameters, then added as the list
        // header below.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_wallet_header, listView, false);
        dayIncomeText = (TextView) headerView.findViewById(R.id.wallet_income_day);
        weekIncomeText = (TextView) headerView.findViewById(R.id.wallet_income_week);
        monthIncomeText = (TextView) headerView.findViewById(R.id.wallet_income_month);
        totalIncomeText = (TextView) headerView.findViewById(R.id.wallet_income_total);
        interestText = (TextView) headerView.findViewById(R.id.wallet_interest);
        walletTotalText = (TextView) headerView.findViewById(R.id.wallet_total);
        incomeChart = (LineChartView) headerView.findViewById(R.id.wallet_chart);
        inButton = (TextView) headerView.findViewById(R.id.wallet_in);
        outButton = (TextView) headerView.findViewById(R.id.wallet_out);
        headerView.findViewById(R.id.iv_back).setOnClickListener(this);
        headerView.findViewById(R.id.tv_detail).setOnClickListener(this);
        // Zoom and selection are turned off from the start. renderRateChart later also turns off
        // touch on values.
        incomeChart.setZoomEnabled(false);
        incomeChart.setValueSelectionEnabled(false);
        listView.addHeaderView(headerView);
        // A zero-count adapter, so only the header is ever drawn and getView is never asked for a
        // row.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Pulling down calls refresh(), the same call onActivityResult makes after a
                // transfer.
                refresh();
            }

            @Override
            public void onLoadMore() {

            }

        });
        inButton.setOnClickListener(this);
        outButton.setOnClickListener(this);
        // The balance and yesterday's income both open the income/expense pager through onClick.
        walletTotalText.setOnClickListener(this);
        dayIncomeText.setOnClickListener(this);
    }

    /**
     * This shows at most 7 beans, one point each. Points start at y 0 and animate to each rate.
     */
    private void renderRateChart(List<RateLineBean> beans) {
        // max starts at 0, so the viewport top is never below 0.5, even if every rate is negative.
        // min starts at Float.MAX_VALUE and is lowered by each rate.
        float max = 0, min = Float.MAX_VALUE;
        // Sized 7 to match the loop cap. Slots beyond the list size stay null and are never read.
        String[] timeArr = new String[7];
        List<AxisValue> axisXValues = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < 7 && i < beans.size(); i++) {
            RateLineBean bean = beans.get(i);
            timeArr[i] = bean.addTime;
            // Keeps the characters from index 5 on; a ten-character value keeps its last five. A
            // null value, or one of five characters or fewer, is used unchanged.
            if (timeArr[i] != null && timeArr[i].length() > 5) {
                timeArr[i] = timeArr[i].substring(5, timeArr[i].length());
            }
            float rate = bean.rate;
            max = rate > max ? rate : max;
            min = rate < min ? rate : min;
            // Each point sits at x = list index (0 to 6) and starts at y 0, with the rate as its
            // animation target. The raw float label is replaced with two decimals by
            // updateRateChart.
            values.add(new PointValue(i, 0).setTarget(i, rate).setLabel("" + rate));
            axisXValues.add(new AxisValue(i).setLabel(timeArr[i]));
        }
        Line line = new Line(values);
        line.setColor(Color.RED).setHasPoints(true).setHasLabels(true)
                .setCubic(false);
        line.setPointRadius(1);
        line.setFilled(true);
        line.setStrokeWidth(2);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(axisXValues).setHasLines(true)
                .setTypeface(AppConfig2.typefaceBold));
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(5).setTypeface(AppConfig2.typefaceBold));
        lineData.setValueLabelTypeface(AppConfig2.typefaceBold);

        incomeChart.setLineChartData(lineData);
        incomeChart.startDataAnimation(300);
        incomeChart.setValueTouchEnabled(false);
        // Viewport auto-calculation is turned off so the fixed viewport set next is what the chart
        // shows.
        incomeChart.setViewportCalculationEnabled(false);

        float offsetX = 0.3f, offsetY = 0.5f;
        // Viewport takes left, top, right and bottom. x runs from -0.3 to 6.3 so the points at 0
        // to 6 have margins, and y gets 0.5 above max and 1.0 below min. Rates from 3.8 to 4.2
        // give a top of 4.7 and a bottom of 2.8.
        Viewport maxViewport = new Viewport(-offsetX, max + offsetY, 6.3f, min - offsetY * 2);
        incomeChart.setMaximumViewport(maxViewport);
        incomeChart.setCurrentViewport(maxViewport);
        incomeChart.setZoomType(ZoomType.HORIZONTAL);
        // Selects the last point of the only line.
        incomeChart.selectValue(new SelectedValue(0, lineData.getLines().get(0).getValues().size() - 1, SelectedValue.SelectedValueType.LINE));
    }

    /**
     * Reuses the Line that renderRateChart built. It cancels the running animation, retargets each
     * existing point to the rate at the same index and relabels it to two decimals in the default
     * locale. It then recomputes the same viewport and restarts the animation. The loop walks the
     * line's existing points, so beans must have at least that many entries.
     */
    private void updateRateChart(List<RateLineBean> beans) {
        incomeChart.cancelDataAnimation();
        float max = 0, min = Float.MAX_VALUE;
        Line line = lineData.getLines().get(0);
        line.setPointRadius(1);
        line.setFilled(true);
        for (int i = 0, size = line.getValues().size(); i < size; i++) {
            PointValue value = line.getValues().get(i);
            float rate = beans.get(i).rate;
            max = rate > max ? rate : max;
            min = rate < min ? rate : min;
            value.setTarget(value.getX(), rate);
            value.setLabel(String.format(Locale.getDefault(), "%.2f", rate));
        }
        float offsetX = 0.3f, offsetY = 0.5f;
        Viewport maxViewport = new Viewport(-offsetX, max + offsetY, 6.3f, min - offsetY * 2);
        incomeChart.setMaximumViewport(maxViewport);
        incomeChart.setCurrentViewport(maxViewport);
        incomeChart.startDataAnimation(300);
        incomeChart.selectValue(new SelectedValue(0, lineData.getLines().get(0).getValues().size() - 1, SelectedValue.SelectedValueType.LINE));
    }

    @Override
    protected void loadData() {
        // The first load uses refreshWalletTask and later loads use walletTask. The flag is
        // cleared once the request is sent.
        NetworkTask<WalletBean> task = firstLoad ? refreshWalletTask : walletTask;
        Task.myWallet(task, new NetworkTask.ResponseHandler<WalletBean>() {
            @Override
            public void onSuccess(WalletBean result) {
                // Yesterday's income is formatted to 4 places. When that gives "0", a no-income
                // message replaces the number.
                dayIncomeText.setText("0".equals(UiUtils.formatDecimals(result.yesterdayInterest, 4)) ? "暂无收益" : UiUtils.formatDecimals(result.yesterdayInterest, 4));

                weekIncomeText.setText(UiUtils.formatDecimals(result.weekInterest, 4));
                monthIncomeText.setText(UiUtils.formatDecimals(result.monthInterest, 4));
                totalIncomeText.setText(UiUtils.formatDecimals(result.walletInterestTotle, 4));
                // Two decimals followed by a literal percent sign, so 4.5 shows as "4.50%".
                interestText.setText(String.format(Locale.getDefault(), "%.2f%%", result.yesterdayInterestRate));
                walletTotalText.setText(UiUtils.formatDecimals(result.walletTotle, 4));
                inButton.setVisibility(View.VISIBLE);
                // Both fields are set only on success. Until then, wallet_out shows the
                // zero-balance toast and wallet_in would read a null wallet.
                walletTotal = result.walletTotle;
                wallet = result;
                // The out button is only ever enabled here, never disabled, so it stays enabled
                // after the balance later drops to 0. The walletTotal check in onClick covers that
                // case.
                if (result.walletTotle != 0) outButton.setEnabled(true);
                if (wallet.firstRecharge == 0) {

                }
                showContent();
            }

            @Override
            public void onComplete(AsyncResult asyncResult) {
                handleResult(asyncResult);
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                // Whatever the outcome, the base handling runs and the pull-to-refresh indicator
                // stops.
                super.handleResult(asyncResult);
                listView.stopRefresh();
            }
        });
        firstLoad = false;
        NetworkTask.ResponseHandler<List<RateLineBean>> handler = new NetworkTask.ResponseHandler<List<RateLineBean>>() {
            @Override
            public void onSuccess(List<RateLineBean> result) {
                // Both run on the same list. The first creates the points at y 0 and starts an
                // animation; the second cancels it at once and restarts it with two-decimal labels
                // and a fresh viewport.
                renderRateChart(result);
                updateRateChart(result);
            }
        };
        Task.walletRateLine(rateLineTask, 1, handler);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        StonePagerFragment.PagerTab tab = null;
        Bundle args = null;
        // The default tab index for the detail pager: 0 from the balance, 2 from yesterday's
        // income through the fall-through.
        int type = 0;
        switch (v.getId()) {
            case R.id.wallet_income_day:
                type = 2;
                // falls through: both open the income/expense detail pager
            case R.id.wallet_total:
                // Two tabs, income and expense. Both are StoneListFragment2 backed by
                // WalletDetailFragment2 and differ only in _TYPE, 1 or 2.
                tab = new StonePagerFragment.PagerTab();
                args = new Bundle();
                args.putInt("_TYPE", 1);
                args.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
                tab.add(StoneListFragment2.class, "收入", args);

                args = new Bundle();
                args.putInt("_TYPE", 2);
                args.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
                tab.add(StoneListFragment2.class, "支出", args);

                args = new Bundle();
                // A pendingTab left by a transfer result overrides type: 1 selects tab 0 and 2
                // selects tab 1, so pendingTab 2 gives _SELECT_TAB 1. It is reset so a later
                // manual tap goes back to using type.
                args.putInt("_SELECT_TAB", type);
                if (pendingTab == 1) {
                    args.putInt("_SELECT_TAB", 0);
                } else if (pendingTab == 2) {
                    args.putInt("_SELECT_TAB", 1);
                }
                pendingTab = 0;
                // Opened with code 9. A result code of 9 back in onActivityResult triggers
                // refresh().
                Navigator.openStonePager(context, tab, "收支明细", args, 9);
                break;
            case R.id.wallet_in:
                args = new Bundle();
                args.putInt("_TYPE", 1);
                // wallet_in is shown only once the first load has set wallet.
                args.putInt("isfrist", wallet.firstRecharge);
                // Both transfer directions open the same fragment with code 2. They differ by
                // _TYPE, 1 for in and 2 for out.
                Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", args, 2);
                //转入
                MobclickAgent.onEvent(context, "transferin");
                break;
            case R.id.wallet_out:
                if (walletTotal == 0) {
                    Toast toast = Toast.makeText(context, "账户余额为0", Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                    return;
                }
                // checkWithdrawHint returns false after showing the binding dialog, and the
                // transfer page is then not opened.
                if (checkWithdrawHint()) {
                    MobclickAgent.onEvent(context, "transferout");
                    args = new Bundle();
                    args.putInt("_TYPE", 2);
                    args.putInt("isfrist", wallet.firstRecharge);
                    Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", args, 2);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                openDetailPage();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 only reloads. Code 2 reloads and may also reopen the pager on the tab the result
        // asks for.
        if (resultCode == 9) {
            refresh();
        } else if (resultCode == 2) {
            refresh();
            if (data != null && requestCode == DEFAULT_REQUEST_CODE) {
                // The returned _TYPE is stored, then performClick on the balance runs the
                // wallet_total branch, which turns it into a tab index and clears it.
                pendingTab = data.getInt("_TYPE", 0);
                walletTotalText.performClick();
            }
        }
    }

    /**
     * Builds the same two lists as the wallet_total branch, but the first tab has its own title.
     * It always opens on tab 0 and ignores pendingTab.
     */
    private void openDetailPage() {
        StonePagerFragment.PagerTab tab = new StonePagerFragment.PagerTab();
        Bundle args = new Bundle();
        args.putInt("_TYPE", 1);
        args.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
        tab.add(StoneListFragment2.class, "转入", args);

        args = new Bundle();
        args.putInt("_TYPE", 2);
        args.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
        tab.add(StoneListFragment2.class, "支出", args);

        args = new Bundle();
        args.putInt("_SELECT_TAB", 0);
        Navigator.openStonePager(context, tab, "收支明细", args, 9);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Reads the hint JSON cached by loadRechargeHint. Returns true, allowing transfer-out, when
     * nothing is cached or the cached bean has no binding message. Otherwise it shows the binding
     * dialog and returns false.
     */
    private boolean checkWithdrawHint() {
        boolean isHint = true;
        String jsonStr = PrefsStore.getDefault().get("recharge_withdraw_hint_key", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            RecharWithHintBean hintBean = JSON.parseObject(jsonStr, RecharWithHintBean.class);
            if (hintBean.getWechatBandingHint() != null && !TextUtils.isEmpty(hintBean.getWechatBandingHint().getHintMsg())) {
                final String msg = hintBean.getWechatBandingHint().getHintMsg();
                final TwoButtonDialog dialog = new TwoButtonDialog(context, R.layout.dialog_tie_wechat_msg);
                dialog.setMessage(msg, 3);
                dialog.setPositiveButton("去绑定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The positive button copies the account name and schedules the app jump
                        // before the dialog closes.
                        copyWechatAndJump();
                        dialog.dismiss();
                    }
                });
                TextView tel = (TextView) dialog.findViewById(R.id.dialog_tel);
                final String phoneNum = hintBean.getWechatBandingHint().getPhoneNum();
                tel.setText(phoneNum);
                tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Tapping the number places the call directly with ACTION_CALL, which on
                        // Android needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                dialog.show();
                isHint = false;
            }

        }
        return isHint;
    }

    /**
     * Launches the main launcher activity of a fixed external package in a new task. The component
     * name is hard-coded here.
     */
    private void openWechat() {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        startActivity(intent);
    }

    private void copyWechatAndJump() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies a fixed account name to the clipboard so the user can paste it after the other
        // app opens.
        cmb.setPrimaryClip(ClipData.newPlainText("text", "example_official"));
        showToast("微信公众号已复制，马上为您跳转至微信");
        // The Handler is bound to the current thread's looper. The other app opens 5000 ms after
        // the toast, giving the user time to read it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openWechat();
            }
        }, 5000);

    }

    /**
     * Builds a new task on each call. A non-null result is serialized with fastjson and stored
     * under the key that checkWithdrawHint reads. A null result leaves any earlier cached value in
     * place.
     */
    private void loadRechargeHint() {
        NetworkTask<RecharWithHintBean> hintTask = new NetworkTask<>(context);
        Task.getRechargeWithDrawAllHint(hintTask, new NetworkTask.ResponseHandler<RecharWithHintBean>() {
            @Override
            public void onSuccess(RecharWithHintBean result) {
                if (result != null) {
                    String jsonStr = JSON.toJSONString(result);
                    PrefsStore.getDefault().put("recharge_withdraw_hint_key", jsonStr);

                }
            }
        });
    }

}
