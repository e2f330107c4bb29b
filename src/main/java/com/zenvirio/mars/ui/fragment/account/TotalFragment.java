/*
 * Shows a breakdown of the account's assets (balance, amounts still due, invested capital and
 * interest, funds paid out) plus a pie chart of four of them, all inside the header of a
 * pull-to-refresh list whose body is empty. The first TotalBean comes from the fragment arguments
 * and is bound as soon as the views exist, so the page has data before any request. A pull refresh
 * fetches a new bean through Task.getTotal and rebinds the same views through bindData and
 * drawPieChart. Taps in the header open the investment list, open the wallet page or close the
 * page.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.TotalBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import luki.x.task.AsyncResult;

import unnamed.BaseListAdapter;
import unnamed.Navigator;
import unnamed.NetworkTask;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class TotalFragment extends BaseFragment implements View.OnClickListener {
    private TextView waitAmountText;
    private TextView waitCapitalText;
    private TextView waitInterestText;
    private TextView totalInvestCapitalText;
    private TextView totalInvestInterestText;

    private TextView handOutCapitalText;
    private TextView handOutWalletText;
    private TextView accountTotalText;
    private PieChartView assetChart;
    private PieChartData pieChartData;
    private XListView listView;

    /**
     * The bean being shown. initData sets it from the arguments and each successful fetch replaces
     * it. bindData, drawPieChart and onClick read it with no null check, so it must be set before
     * initView runs.
     */
    private TotalBean total;

    /**
     * The first fetch uses refreshTask, which is built with the extra true flag. Later fetches use
     * normalTask.
     */
    private NetworkTask<TotalBean> refreshTask;
    private NetworkTask<TotalBean> normalTask;
    private Boolean firstLoad = true;


    @Override
    protected void initData(Bundle args) {
        this.normalTask = new NetworkTask<>(context);
        this.refreshTask = new NetworkTask<>(context, true);
        // The caller must put a TotalBean under this key, because initView binds it straight away.
        total = (TotalBean) args.getSerializable("key_total");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters in the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_recomend, null);
        return view;
    }

    @Override
    protected String getTitle() {
        return "总资产";
    }

    @Override
    protected void initView(View view) {
        // The page's own title bar is hidden. The header layout supplies its own back button
        // (iv_back), which is wired below.
        view.findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setPullRefreshEnable(true);
        listView.setPullDownEnable(true);
        // The adapter stays empty. The list is here to host the header and to give
        // pull-to-refresh.
        listView.setAdapter(new BaseListAdapter());
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }

        });
        // All the figures and the chart live in this header and not in list rows.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_total, null);
        listView.addHeaderView(headerView);

        headerView.findViewById(R.id.layout_to_money).setOnClickListener(this);
        headerView.findViewById(R.id.layout_to_profit).setOnClickListener(this);

        waitAmountText = (TextView) headerView.findViewById(R.id.total_waitAmount);
        waitCapitalText = (TextView) headerView.findViewById(R.id.total_waitCapital);
        waitInterestText = (TextView) headerView.findViewById(R.id.total_waitInterest);
        totalInvestCapitalText = (TextView) headerView.findViewById(R.id.total_totalInvestCapital);
        totalInvestInterestText = (TextView) headerView.findViewById(R.id.total_totalInvestInterest);
        handOutCapitalText = (TextView) headerView.findViewById(R.id.total_handOutCapital);
        handOutWalletText = (TextView) headerView.findViewById(R.id.total_handOutWallet);
        accountTotalText = (TextView) headerView.findViewById(R.id.total_accountTotal);
        assetChart = (PieChartView) headerView.findViewById(R.id.total_asset_chart);
        headerView.findViewById(R.id.iv_back).setOnClickListener(this);
        headerView.findViewById(R.id.rel_asset_blance).setOnClickListener(this);

        // Shows the bean from the arguments right away, before any network call.
        bindData();
    }

    @Override
    protected void loadData() {
        // The first call after creation takes refreshTask. The flag is cleared as soon as the
        // request is sent, not when it finishes.
        NetworkTask<TotalBean> task = firstLoad ? refreshTask : normalTask;
        Task.getTotal(task, new NetworkTask.ResponseHandler<TotalBean>() {
            @Override
            public void onSuccess(TotalBean result) {
                total = result;
                bindData();
            }

            @Override
            public void onComplete(AsyncResult asyncResult) {
                // Sends completion through handleResult, so the base handling runs and the
                // pull-to-refresh indicator stops.
                handleResult(asyncResult);
            }

            @Override
            public void handleResult(AsyncResult asyncResult) {
                super.handleResult(asyncResult);
                listView.stopRefresh();
            }
        });
        firstLoad = false;
    }

    private void bindData() {
        // "%.2f" rounds to two decimals in the default locale, so 1234.5 shows as "1234.50", with
        // the locale's decimal separator.
        accountTotalText.setText(String.format("%.2f", total.accountTotal));


        waitAmountText.setText("" + String.format("%.2f", total.waitAmount));
        waitCapitalText.setText("" + String.format("%.2f", total.waitCapital));
        waitInterestText.setText("" + String.format("%.2f", total.waitInterest));
        totalInvestCapitalText.setText("" + String.format("%.2f", total.totalInvestCapital));
        totalInvestInterestText.setText("" + String.format("%.2f", total.totalInvestInterest));
        handOutCapitalText.setText("" + String.format("%.2f", total.handOutCapitail));
        handOutWalletText.setText("" + String.format("%.2f", total.handOutWallet));
        drawPieChart();
    }

    private void drawPieChart() {
        // The placeholder background is set when the balance is zero or negative. It is not
        // cleared here if a later refresh brings a positive balance.
        if (total.accountTotal <= 0) {
            assetChart.setBackgroundResource(R.drawable.view_account_asset_all_bg);
        }
        List<SliceValue> chartData = new ArrayList<>();
        // Four slices are added in this fixed order and colour, and each slice's size follows its
        // share of the sum of the four. The invest totals and handOutCapitail are shown as text
        // but are not charted.
        chartData.add(new SliceValue((float) total.waitAmount, context.getResources().getColor(R.color.yellow_rate)));
        chartData.add(new SliceValue((float) total.waitCapital, context.getResources().getColor(R.color.pink_money)));
        chartData.add(new SliceValue((float) total.waitInterest, context.getResources().getColor(R.color.blue_profit)));
        chartData.add(new SliceValue((float) total.handOutWallet, context.getResources().getColor(R.color.pin_profit)));


        pieChartData = new PieChartData(chartData);
        assetChart.setChartRotation(0, false);
        pieChartData.setHasLabels(false);
        pieChartData.setHasLabelsOnlyForSelected(false);
        pieChartData.setHasLabelsOutside(false);
        pieChartData.setHasCenterCircle(true);
        assetChart.setCircleFillRatio(0.9f);

        assetChart.setPieChartData(pieChartData);
        // The chart is not interactive, so taps on slices do nothing.
        assetChart.setInteractive(false);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_to_money:
                // Type 0 opens the investment list for capital and type 1 opens it for interest.
                // Each is passed the matching total from the current bean.
                Navigator.openInvestList(context, 0, total.totalInvestCapital);
                break;
            case R.id.layout_to_profit:
                Navigator.openInvestList(context, 1, total.totalInvestInterest);
                break;
            case R.id.rel_asset_blance:
                // The balance row opens the wallet page and logs the "account" event to the Umeng
                // analytics library.
                Navigator.openFragment(context, WalletFragment.class, "", null);
                MobclickAgent.onEvent(context, "account");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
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
}
