/*
 * Shows one investment project's detail page. It takes the project bean, or only its id, from the
 * arguments, binds rate, amounts, progress, tags and announcement into a list header, and fetches
 * the project again on load and on pull-to-refresh. While the start time is still ahead, a
 * once-a-second timer shows a countdown in place of the buy button, and a sale-reminder toggle is
 * backed by values stored through InterestCalculator. All taps go through one onClick switch that
 * leads to login, investment screens, web pages or an interest calculator dialog. The timer also
 * updates the dialog's views through shared fields, which onDestroy clears together with the
 * timer.
 */
package com.zenvirio.mars.ui.fragment.projectlist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RateLineBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.account.WalletInOutFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.view.AutoProgressIndicator;
import com.zenvirio.mars.view.CountDownView;
import com.zenvirio.mars.view.IncreaseProgressBar;
import com.zenvirio.mars.view.NumberProgressBar;
import com.zenvirio.mars.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Viewport;

import luki.x.task.AsyncResult;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.ConfirmDialog;
import unnamed.InvestLogFragment;
import unnamed.NetworkTask;
import unnamed.DetailListAdapter;
import unnamed.ProjectListRenderer;
import unnamed.Navigator;
import unnamed.ResultCode;
import unnamed.UiUtils;
import unnamed.InterestCalculator;
import unnamed.DateParser;
import unnamed.TitleBar;
import unnamed.UserSession;

/**
 * 项目详情
 */
public class NewProjectDetailFragment extends BaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView countdownText;
    private TextView buyCountText;
    private TextView backTypeText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView borrowAllText;
    private TextView minLimitText;
    private TextView durationText;
    private TextView bankText;
    private TextView remindText;
    private TextView leaveText;
    private ImageView finishedImage;
    private TextView broadcastText;
    /**
     * Divider that is shown and hidden together with the announcement layout in bindProjectDetail.
     */
    View view1;
    View extraView;
    private ImageView bankImage;
    /**
     * Project currently displayed: set from the arguments, then replaced by each successful fetch
     * before rebinding. Most handlers check it for null first.
     */
    ProjectBean project;
    private ViewGroup chartProgressLayout;
    private NumberProgressBar numberProgressBar;
    private AutoProgressIndicator autoIndicator;
    private TextView rateText;
    private LinearLayout linearLayout;

    /**
     * Cleared at the start of loadData and again after the request is sent.
     */
    private boolean loading = true;

    /**
     * Rebuilt by showProject only when the fetched start time lies after the server's current
     * time; any previous one first gets a(true).
     */
    private CountDownView.CountDownTask countDownHelper;
    /**
     * Starts empty, takes the fetched card list on success and becomes null on failure. loadData
     * fetches again while it is null or empty, and goBuy sends a non-empty list to the regular
     * invest screen and anything else to the other one.
     */
    private List<BankResultBean.BankBean> bankList = new ArrayList<>();

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        showLoading();
        rateLinesResult = new NetworkTask<>(context);
        projectRefreshResult = new NetworkTask<>(context);
        projectResult = new NetworkTask<>(context);
        subscribeResult = new NetworkTask<>(context);
        bankResult = new NetworkTask<>(context, true);
        project = (ProjectBean) args.getSerializable("_SER_DATA");
        title = args.getString("_TITLE");
        // The bean's id wins over the "_ID" extra. With no "_SER_DATA" and "_ID" of 42, projectId
        // is 42 and project stays null until loadData succeeds.
        projectId = project != null ? project.id : args.getLong("_ID", 0);
        projectType = args.getInt("_TYPE", 0);
    }


    @Override
    protected void onAttachActivity(BaseActivity activity) {
        super.onAttachActivity(activity);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated without attaching to the container; initViews looks up the widgets afterwards.
        View rootView = inflater.inflate(
                R.layout.newfragment_project_detail2, container, false);
        return rootView;
    }

    private LineChartData chartData;
    public List<RateLineBean> rateLines;

    /**
     * 加载收益走势
     */
    private void initChart() {
        // Builds one red, filled, cubic line of seven points at x 0..6, all with y 0 and axis
        // labels "-/-", as the starting shape for updateChartData.
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        List<PointValue> mPointValues = new ArrayList<PointValue>();

        for (int i = 0; i < 7; i++) {
            mPointValues.add(new PointValue(i, 0F).set(i, 0F));
            mAxisXValues.add(new AxisValue(i).setLabel("-/-"));
        }

        Line chartLine = new Line(mPointValues);
        chartLine.setColor(0xFFFF0000).setCubic(true).setHasLabels(true).setHasPoints(true);
        chartLine.setStrokeWidth(2);
        chartLine.setFilled(true);
        chartLine.setPointRadius(2);

        List<Line> lines = new ArrayList<Line>();
        lines.add(chartLine);

        chartData = new LineChartData(lines);
    }

    /**
     * 更新图表数据
     */
    private void updateChartData() {
        // Overwrites each point's y in place with the rate at the same index of rateLines, while
        // tracking the smallest and largest rate for the viewport bounds.
        Line chartLine = (Line) chartData.getLines().get(0);

        float maxYValue = 0;
        float minYValue = Float.MAX_VALUE;
        final int NUM = chartLine.getValues().size();
        String[] xLabel = new String[7];

        for (int i = 0; i < NUM; i++) {
            PointValue value = (PointValue) chartLine.getValues().get(i);

            RateLineBean rateLineBean = rateLines.get(i);
            // Drops the first five characters of addTime for the axis label: a ten-character value
            // keeps characters 5 to 9. Null values or values of five characters or fewer are used
            // as they are.
            xLabel[i] = (rateLineBean.addTime != null && rateLineBean.addTime.length() > 5) ? rateLineBean.addTime.substring(5, rateLineBean.addTime.length()) : rateLineBean.addTime;
            float yValue = rateLineBean.rate;

            maxYValue = yValue > maxYValue ? yValue : maxYValue;
            minYValue = yValue < minYValue ? yValue : minYValue;

            value.set(value.getX(), yValue);
            // The point label puts the trimmed time over the rate with two decimals, so a rate of
            // 6.5 reads "6.50".
            value.setLabel(xLabel[i] + "\r\n年化利率：" + String.format(Locale.getDefault(), "%.2f", yValue));

            ((AxisValue) chartData.getAxisXBottom().getValues().get(i)).setLabel(xLabel[i]);
        }

        // Pads the x range by 0.3 on each side of 0..6, and the y range by 0.5 above the highest
        // rate and 1 below the lowest.
        new Viewport(-0.3f, maxYValue + 0.5f, 6.3f, minYValue - 1);
    }

    @Override
    protected void initViews(View rootView) {
        // The title bar's back arrow hands the press to the activity's back handling.
        titleBar = new TitleBar(rootView);
        titleBar.setTitle(title);
        titleBar.setLeftIcon(R.mipmap.icon_white_new_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                baseActivity.onBackPressed();
            }
        });

        countdownText = findView(R.id.txt_qg);



        // Pull-to-refresh is on and load-more is off. Most project widgets live in the inflated
        // header rather than in list rows.
        listView = findView(R.id.xListView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_newproject2_detail_header, listView, false);
        listView.addHeaderView(headerView);
        listView.setAdapter(new DetailListAdapter(context));
        // A transparent selector so that tapping the header shows no highlight colour.
        listView.setSelector(new ColorDrawable(0));

        incProgressBar = (IncreaseProgressBar) headerView.findViewById(R.id.project_detail_process);

        rateText = (TextView) headerView.findViewById(R.id.project_detail_rate);
        finishedImage = (ImageView) headerView.findViewById(R.id.project_detail_finished);
        minLimitText = (TextView) headerView.findViewById(R.id.project_detail_min_limit);
        durationText = (TextView) headerView.findViewById(R.id.project_detail_to_day);
        startTimeText = (TextView) headerView.findViewById(R.id.project_detail_start_time);
        endTimeText = (TextView) headerView.findViewById(R.id.project_detail_end_time);
        backTypeText = (TextView) headerView.findViewById(R.id.project_detail_back_type_title);
        buyCountText = (TextView) headerView.findViewById(R.id.project_detail_buy_count);
        headerView.findViewById(R.id.project_detail_collateral_security).setOnClickListener(this);

        chartProgressLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_chart_progress_layout);
        percentText = (TextView) headerView.findViewById(R.id.project_detail_percent);
        leaveText = (TextView) headerView.findViewById(R.id.project_detail_leave);
        bankText = (TextView) headerView.findViewById(R.id.project_detail_bank);

        // The buy button, remind text and calculator trigger are looked up on rootView because
        // they sit outside the list header.
        buySubmitText = (TextView) rootView.findViewById(R.id.buy_submit);

        broadcastText = (TextView) headerView.findViewById(R.id.x_gg);

        view1 = headerView.findViewById(R.id.x_ggv);
        bankImage = (ImageView) headerView.findViewById(R.id.bank_image_detail);
        broadcastLayout = (RelativeLayout) headerView.findViewById(R.id.broadcastSummary);
        autoIndicator = (AutoProgressIndicator) headerView.findViewById(R.id.auto_indicator_bg);
        remindText = (TextView) rootView.findViewById(R.id.tv_remind_detail);
        tagText1 = (TextView) headerView.findViewById(R.id.tv_tag_1);
        tagText2 = (TextView) headerView.findViewById(R.id.tv_tag_2);
        borrowAllText = (TextView) headerView.findViewById(R.id.tv_borrow_all);

        headerView.findViewById(R.id.rel_invest_num).setOnClickListener(this);
        rootView.findViewById(R.id.tv_caculate).setOnClickListener(this);
        headerView.findViewById(R.id.rel_risk_toast).setOnClickListener(this);
        buySubmitText.setOnClickListener(this);
        broadcastLayout.setOnClickListener(this);
        broadcastText.setOnClickListener(this);
        // Pull-to-refresh logs a statistic and reloads. The loadData completion handler calls
        // stopRefresh to end the spinner.
        listView.setXListViewListener(new XListView.RefreshListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("6", "3");
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        numberProgressBar = (NumberProgressBar) headerView.findViewById(R.id.np_detail);
        progressLayout = (RelativeLayout) headerView.findViewById(R.id.ll_progress);

        // Binds the bean from the arguments at once if there is one. The next line then puts the
        // minimum-purchase label back to "--" until a fetched bean is bound.
        bindProjectDetail();
        minLimitText.setText("起购金额 --元");

        loadChartFragment();

    }

    /**
     * Treats each img source as a numeric drawable resource id; a non-numeric source makes
     * parseInt throw.
     */
    public Html.ImageGetter createImageGetter(){
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Target height is 1.1 times the 11sp text dimension, in pixels.
                int size = (int)(getResources().getDimension(R.dimen.text_size_11sp)*1.1);
                int id = Integer.parseInt(source);
                Drawable drawable= getResources().getDrawable(id);
                float ratio = (float)drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight();
                // The cast to int applies to ratio before the multiplication, so a ratio of 1.5
                // gives width 1 × size. A ratio below 1 gives 0, and the bounds then fall back to
                // the intrinsic width.
                int w = (int) ratio * size;
                drawable.setBounds(0, 0,w==0?drawable.getIntrinsicWidth():w, size);
                return drawable;
            }
        };
    }

    private void loadBankCards() {
        // Fetches the user's bound bank cards. The result only decides which investment screen
        // goBuy and buyWithAmount open.
        Task.queryBindBankCard(bankResult, new NetworkTask.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                handleBankList((List<BankResultBean.BankBean>) result);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((AsyncResult) result);
            }

            public void handleBankList(List<BankResultBean.BankBean> result) {
                bankList = result;
            }

            @Override
            public void handleResult(AsyncResult result) {
                // The base result handling is skipped for null results and for a TOKEN_INVALID
                // code, so an expired login produces no base-handler reaction for this background
                // call.
                if (result != null && result.t != null) {
                    if (((ExecResult) result.t).code != ResultCode.TOKEN_INVALID) {
                        super.handleResult(result);
                    }
                }
            }

            @Override
            public void onFailure(int err, String message) {
                // Null rather than empty, so loadData tries again next time and the buy flow takes
                // the screen for users without cards.
                bankList = null;
            }
        });
    }

    /**
     * 创建图片
     */
    private ImageView createImageView(int resId, ViewGroup.LayoutParams layoutParams) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void loadChartFragment() {
        // projectType is refreshed from the bean here. Type 104 passes the outer check but adds
        // nothing, because the inner check admits only 110 and 109.
        if (project != null) {
            projectType = project.type;
            if (110 == projectType || 109 == projectType||104==projectType) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 5;
                lp.rightMargin = 5;

                if (110 == projectType || 109 == projectType) {
                    // For types 110 and 109 a WebFragment loads a chart page keyed by project id,
                    // with a white loading colour, into a container that is made visible and set
                    // to 325 dp tall.
                    WebFragment webFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("_DATA", "https://wap.lender.example/AppBlock/pdetailchart/id/"
                            + project.id);
                    bundle.putInt("_LOADING_COLOR", Color.WHITE);
                    webFragment.setArguments(bundle);
                    View child = findView(R.id.project_detail_web_layout);
                    child.setVisibility(View.VISIBLE);

                    child.getLayoutParams().height = UiUtils.dipToPx(context, 325);
                    baseActivity.replaceFragment(R.id.project_detail_web_layout, webFragment);
                }
            }
        }
    }

    private IncreaseProgressBar incProgressBar;
    private RelativeLayout unusedLayout1;
    private RelativeLayout unusedLayout2;
    private RelativeLayout progressLayout;

    private void bindProjectDetail() {
        // Does nothing without a project. Status above 2 is treated as closed: grey bank logo, a
        // stamp image (status 5 is repaid, anything else sold out) and a button with the greyed
        // colour.
        if (project != null) {

            if (project.status > 2) {
                bankImage.setBackgroundResource(R.drawable.bank_logo_grey);
                if (project.status == 5) {
                    finishedImage.setBackgroundResource(R.drawable.icon_huankuan);
                    buySubmitText.setText("已还款");
                    buySubmitText.setBackgroundResource(R.color.ae);

                } else {
                    finishedImage.setBackgroundResource(R.drawable.icon_shouqing);
                    buySubmitText.setText("已售罄");
                    buySubmitText.setBackgroundResource(R.color.ae);

                }

                // Posted so that it runs after the current layout pass. The stamp shrinks to a
                // quarter over one second and moves right by width/4 and up by 0.68 × width/4. A
                // 200 px wide stamp moves 50 px right and 34 px up.
                finishedImage.post(new Runnable() {
                    @Override
                    public void run() {
                        float targetScale = 1f / 4;
                        int TRANSLATION_X = 1;
                        int TRANSLATION_Y = 1;
                        float dx = finishedImage.getLayoutParams().width * targetScale * TRANSLATION_X;
                        float dy = finishedImage.getLayoutParams().width * targetScale * TRANSLATION_Y;

                        ViewPropertyAnimator.animate(finishedImage)
                                .scaleY(targetScale).scaleX(targetScale)
                                .translationY(-dy * 0.68f)
                                .translationX(dx * 1f)
                                .setDuration(1000);

                    }
                });
            } else {
                finishedImage.setVisibility(View.GONE);
            }

            // Closed projects jump straight to their percent; open ones go through setProgress.
            // Both bars get the same value, truncated to int for the number bar.
            if (project.status > 2) {
                incProgressBar.setProgressWithOutAnim(project.percent);
                numberProgressBar.setProgressText(project.percent + "%");
                numberProgressBar.setProgress((int) project.percent);
            } else {
                incProgressBar.setProgress(project.percent);
                numberProgressBar.setProgressText(project.percent + "%");
                numberProgressBar.setProgress((int) project.percent);
            }

            // Runs before the percent text is set further down, so the two-decimal text written
            // later replaces the text written here.
            updateProgressMarker();

            // Up to two tags are shown. With none, both stay INVISIBLE and keep their space; with
            // only one, the second tag becomes GONE.
            if (project.titleTag != null && project.titleTag.length > 0) {
                tagText1.setVisibility(View.VISIBLE);
                tagText1.setText(project.titleTag[0]);
                if (project.titleTag.length >= 2) {
                    tagText2.setVisibility(View.VISIBLE);
                    tagText2.setText(project.titleTag[1]);
                } else {
                    tagText2.setVisibility(View.GONE);
                }
            } else {
                tagText1.setVisibility(View.INVISIBLE);
                tagText2.setVisibility(View.INVISIBLE);
            }

            // A blank announcement hides both the divider and the announcement layout.
            if (!org.apache.http.util.TextUtils.isBlank(project.broadcastSummary)) {
                view1.setVisibility(View.VISIBLE);
                broadcastLayout.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
                broadcastLayout.setVisibility(View.GONE);
            }
            rateText.setText(String.format("%.2f", project.userInterest));

            // The "#,###" pattern groups thousands, so an available amount of 1234567 reads
            // "1,234,567".
            DecimalFormat formater = new DecimalFormat("#,###");
            borrowAllText.setText(InterestCalculator.formatMoney(project.amount) + "元");
            minLimitText.setText(Html.fromHtml("<FONT COLOR='#d2a768'>" + project.moneyMin + "</FONT> 元"));

            durationText.setText(project.duration + "天");
            bankText.setText(project.acceptingBank);

            bindBroadcast();

            // Prefers the server's interest-type text and falls back to the bean's getInterestType
            // when that text is empty.
            CharSequence type = TextUtils.isEmpty(project.countInterestTypeText) ? project.getInterestType() : project.countInterestTypeText;
            startTimeText.setText(String.format("%s", type));

            endTimeText.setText(String.format("%s", project.getEndTime()));

            String repayTypeText = TextUtils.isEmpty(project.repaymentTypeText) ? "" : project.repaymentTypeText;
            backTypeText.setText(repayTypeText);

            String percentStr = String.format("%.2f", project.percent);
            percentText.setText(percentStr + "%");
            autoIndicator.setText(percentStr + "%");
            autoIndicator.setProgress((int) project.percent);

            leaveText.setText(Html.fromHtml("<FONT COLOR='#d2a768'>" + formater.format(project.able) + "</FONT>元"));
            if (countDownHelper != null) {
                countDownHelper.a(true);
            }
            // A rebind starts its own timer, so the one from the previous bind stops here.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            final Date time = new Date(project.currentSystemTime);
            final Date startTime = new Date(project.startTime);
            // Measured against the server's currentSystemTime, not the device clock. A start 90 s
            // after server time gives 90000 ms and the countdown; zero or less shows the buy
            // button at once.
            countdownMillis = startTime.getTime() - time.getTime();
            if (countdownMillis <= 0) {
                remindText.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                buySubmitText.setVisibility(View.VISIBLE);
            } else {
                countdownText.setVisibility(View.VISIBLE);
                buySubmitText.setVisibility(View.GONE);
                if (countdownMillis > 0) {

                    // Ticks every 1000 ms; each tick rebuilds the whole coloured HTML string.
                    countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                        @Override
                        public void onTick(long millis) {
                            // Splits the remaining time into parts: 3725000 ms gives 1 h, 2 min
                            // and 5 s, shown as 01时02分05秒.
                            long hours = millis / 1000 / 3600;
                            long minutes = (millis / 1000 - hours * 3600) / 60;
                            long seconds = millis / 1000 - hours * 3600 - minutes * 60;
                            long m = minutes;
                            long s = seconds;
                            long h = hours;
                            if (h < 10) {
                                // Parsing "0" + h returns the same number, so the leading zero on
                                // screen comes from the string building below.
                                h = Long.parseLong("0" + h);
                            }
                            if (m < 10) {
                                m = Long.parseLong("0" + m);
                            }
                            String text;
                            if (h < 10)
                                text = "<FONT COLOR='#ffffff'>开放倒计时: </FONT><FONT COLOR='#f84b4d'>" + "0" + h;
                            else
                                text = "<FONT COLOR='#ffffff'>开放倒计时: </FONT><FONT COLOR='#f84b4d'>" + h;
                            text += "</FONT><FONT COLOR='#ffffff'>时</FONT>";

                            if (m < 10)
                                text += "<FONT COLOR='#f84b4d'>" + "0" + m + "</FONT>";
                            else
                                text += "<FONT COLOR='#f84b4d'>" + m + "</FONT>";
                            text += "<FONT COLOR='#ffffff'>分</FONT>";

                            if (s < 10)
                                text += "<FONT COLOR='#f84b4d'>" + "0" + s + "</FONT>";
                            else text += "<FONT COLOR='#f84b4d'>" + s + "</FONT>";
                            text += "<FONT COLOR='#ffffff'>秒</FONT>";

                            NewProjectDetailFragment.this.countdownText.setText(Html.fromHtml(text));

                            // Mirrors the text into the calculator dialog's countdown, but only
                            // while that dialog registered it and shows it.
                            if (countdownTarget != null && countdownTarget.getVisibility() == View.VISIBLE) {
                                countdownTarget.setText(Html.fromHtml(text));

                            }

                            // 距开放不足5分钟时隐藏开售提醒
                            if (!(h > 0 || m > 4)) {
                                // With 0 h and 4 min 59 s left the condition holds, so the
                                // reminder button is hidden in the page and in the dialog.
                                NewProjectDetailFragment.this.remindText.setVisibility(View.GONE);
                                if (null != remindTarget) {
                                    remindTarget.setVisibility(View.GONE);
                                }
                            }
                        }

                        // When the timer ends, the dialog's countdown and reminder give way to its
                        // buy button, the page shows its buy button, and countdownMillis becomes 0
                        // so the buy click check in onClick passes.
                        @Override
                        public void onFinish() {
                            {

                                if (countdownTarget != null && countdownTarget.getVisibility() == View.VISIBLE) {
                                    if (remindTarget != null) {
                                        remindTarget.setVisibility(View.GONE);
                                    }
                                    countdownTarget.setVisibility(View.GONE);
                                    if (buyInvestTarget != null) {
                                        buyInvestTarget.setVisibility(View.VISIBLE);
                                    }
                                }
                                NewProjectDetailFragment.this.countdownText.setVisibility(View.GONE);
                                NewProjectDetailFragment.this.buySubmitText.setVisibility(View.VISIBLE);
                                countdownMillis = 0L;
                            }
                        }
                    };
                    countDownTimer.start();
                    // The reminder button is only set up while a countdown is running.
                    setupSubscribeButton(remindText);
                }
            }
        }
    }

    /**
     * 设置开售提醒按钮
     */
    private void setupSubscribeButton(final TextView subscribeButton1) {


        // Shown only when canSubscribe is 1. An empty stored value for the project id means not
        // subscribed; any other value means subscribed.
        if (this.project.canSubscribe == 1) {
            subscribeButton1.setVisibility(View.VISIBLE);
            ConfirmDialog dialog = new ConfirmDialog(context);
            if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + this.project.id))) {

                subscribeButton1.setText("开售提醒");
                subscribeButton1.setBackgroundResource(R.drawable.btn_recharge_bg_no_corner_selector);


            } else {
                subscribeButton1.setText("已订阅");
                subscribeButton1.setTextColor(Color.parseColor("#ffffff"));
                subscribeButton1.setBackgroundResource(R.color.ae);
            }
                // Reads the stored value again at tap time, so the button chooses the subscribe or
                // cancel dialog from the current state rather than the state at setup.
                subscribeButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + project.id))) {
                            showRemindDialog(subscribeButton1);
                        } else {
                            showCancelRemindDialog(subscribeButton1);
                        }
                    }
                });
        } else {
            subscribeButton1.setVisibility(View.GONE);
        }
    }

    private void showCancelRemindDialog(final TextView subscribeButton) {
        // Shown first and configured afterwards: mode 2 with a cancel button that only closes the
        // dialog and a confirm button.
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setMode(2);
        dialog.setTitle("取消提醒可能错过产品抢购,确定取消吗?");
        dialog.setFirstButton("取消", null, View.VISIBLE);
        dialog.setSecondButton("确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Stores an empty value for this id, which the isEmpty checks elsewhere read as
                // not subscribed. The text colour set when subscribing is left as it is.
                InterestCalculator.clearSubscribe();
                InterestCalculator.putSubscribe("" + project.id, "");
                subscribeButton.setText("开售提醒");
                subscribeButton.setBackgroundResource(R.drawable.btn_recharge_bg_no_corner_selector);
                dialog.dismiss();
            }
        });
    }

    private void showRemindDialog(TextView subscribeButton) {
        final TextView button = subscribeButton;
        String confirmText = "";
        final ConfirmDialog dialog = new ConfirmDialog(context);
        // When the reminder is not allowed yet, a two-button permission prompt is shown first;
        // otherwise a single-button confirm.
        if (InterestCalculator.isSubscribeAllowed()) {
            dialog.setMode(1);
            dialog.setFirstButton("", null, View.GONE);
            confirmText = "确定";
        } else {
            dialog.setMode(2);
            dialog.setTitle("安和金融想要访问您的闹钟");
            confirmText = "允许";
            dialog.setFirstButton("不允许", null, View.VISIBLE);
        }
        dialog.setSecondButton(confirmText, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The first confirm without permission calls allowSubscribe and turns the same
                // dialog into a single-button confirm, so a second tap is needed to subscribe.
                if (!InterestCalculator.isSubscribeAllowed()) {
                    //请求闹钟权限
                    InterestCalculator.allowSubscribe();
                    dialog.setMode(1);
                    dialog.setFirstButton("", null, View.GONE);
                    dialog.setSecondButtonText("确定");
                } else {
                    DateParser.formatDateTime(project.startTime);
                    if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + project.id))) {
                        long nowTime = System.currentTimeMillis();
                        // The alarm is set only if the start time is still ahead by the device
                        // clock. Either way the dialog closes while no subscription is stored.
                        if (project.startTime > nowTime) {
                            InterestCalculator.setAlarm(context, "" + project.remindText, project.startTime);
                            InterestCalculator.putSubscribe("" + project.id, "true");
                            button.setText("已订阅");
                            button.setTextColor(Color.parseColor("#ffffff"));
                            button.setBackgroundResource(R.color.ae);
                        }
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 更新进展的marker提示
     */
    private void updateProgressMarker() {
        // Places the percent label over the progress bar by giving it a left margin in proportion
        // to the percent.
        ViewGroup.MarginLayoutParams plps = (ViewGroup.MarginLayoutParams) percentText.getLayoutParams();


        // getWidth returns 0 before the layout has been measured, so the margin depends on when
        // this runs.
        int width = progressLayout.getWidth();
        double percent = project.percent;
        int standWidth = width - UiUtils.dipToPx(context, 110);
        // Counts the digits after the decimal point in the double's string form: 12.5 gives 1 and
        // 12.25 gives 2.
        int length = String.valueOf(percent).length() - String.valueOf(percent).indexOf(".") - 1;

        if (length == 1) {
            standWidth = width - UiUtils.dipToPx(context, 70);
        } else if (length == 2) {
            standWidth = width - UiUtils.dipToPx(context, 80);
        } else {
            standWidth = width - UiUtils.dipToPx(context, 70);
        }
        int left = UiUtils.dipToPx(context, 35);
        // The part in parentheses uses integer division before multiplying by percent. With width
        // 1000 px and left 105 px this is (1000 − 210) / 100 = 7, so 50 percent gives a margin of
        // 105 + 350 = 455 px.
        plps.leftMargin = (int) (left + (width - left * 2) / 100 * percent);

        if (percent == 0) {
            percentText.setTextColor(getResources().getColor(R.color.yellow_rate));
        } else {
            percentText.setTextColor(getResources().getColor(R.color.yellow_rate));

        }

        percentText.setText(String.format("%s%%", UiUtils.formatMoney(percent)));
        percentText.setLayoutParams(plps);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Network task holders, all created in readArguments. The two project-detail holders are
     * chosen between by the loading flag in loadData.
     */
    private NetworkTask<List<RateLineBean>> rateLinesResult;
    private NetworkTask<ProjectBean> projectRefreshResult;
    private NetworkTask<ProjectBean> projectResult;
    private NetworkTask<String> subscribeResult;
    private NetworkTask<List<BankResultBean.BankBean>> bankResult;
    private TextView percentText;
    private TextView buySubmitText;
    private XListView listView;
    CountDownTimer countDownTimer;
    RelativeLayout broadcastLayout;

    private long projectId = 0;
    private int projectType = 0;
    /**
     * Boxed and null until a project is first bound. onClick unboxes it, and it does so only when
     * project is non-null.
     */
    Long countdownMillis;
    /**
     * Views of the calculator dialog that the page timer updates. They are set in
     * showCalculateDialog and cleared in onDestroy.
     */
    private TextView countdownTarget = null;
    private TextView remindTarget = null;
    private TextView buyInvestTarget = null;
    private TextView tagText1;
    private TextView tagText2;
    private TextView broadcast;
    String title;


    @Override
    protected void loadData() {
        // Since loading is false at the call, projectResult is the holder passed. Success rebinds
        // the page, completion hides the loading view and stops the refresh spinner, and failure
        // shows the error view.
        loading = false;
        Task.projectDetail(loading ? projectRefreshResult : projectResult, projectId, new NetworkTask.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                showProject((ProjectBean) result);
            }

            @Override
            public void onComplete(Object result) {

                handleResult((AsyncResult) result);
            }

            public void showProject(final ProjectBean result) {
                // The bar takes the fetched project's own title, while the activity title is set
                // to a fixed text below.
                titleBar.setTitle(result.title);
                if (countDownHelper != null) {
                    countDownHelper.a(true);
                }
                if (result != null && result.startTime > result.currentSystemTime) {
                    countDownHelper = new CountDownView.CountDownTask();
                    countDownHelper.a(new CountDownView.CountDownTimeInfo[]{result});
                }

                // The fetched bean replaces project before the rebind, so every handler from here
                // on reads the fresh data.
                project = result;
                baseActivity.setTitle("产品详情");
                bindProjectDetail();

                // Removes line breaks, splits the description on "<!--line-->" markers and each
                // part on "<!--title-->". "A<!--title-->B<!--line-->C" gives one item with title A
                // and content B; "C" has no title marker and is dropped.
                if (project.sProjectModelFund != null && project.sProjectModelFund.description != null) {
                    String content = project.sProjectModelFund.description.replace("\r\n", "");
                    String[] strs = content.split("<!--line-->");
                    List<DetailItem> items = new ArrayList<>();
                    if (strs.length > 0) {
                        for (String str : strs) {
                            DetailItem detailItem = new DetailItem();
                            String[] strSections = str.split("<!--title-->");
                            if (strSections.length > 1) {
                                detailItem.title = strSections[0];
                                detailItem.content = strSections[1];
                                items.add(detailItem);
                            }
                        }
                    }
                    // Adds a buyer-count row with the count in red after the parsed sections.
                    DetailItem buy = new DetailItem();
                    buy.title = "购买人数";
                    buy.content = Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "人</FONT>已购买");
                    buy.clickListener = new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    };
                    items.add(buy);
                    ProjectDetailAdapter projectAdapter = new ProjectDetailAdapter(items);
                }


                onAttachActivity((BaseActivity) getActivity());
                // The buyer count in the header is written only for types other than 110, 109 and
                // 104, and only for projects that are not placeholders.
                if (project.type != 110 && project.type != 109&&project.type != 104 && !(ProjectListRenderer.isPlaceholder(project))) {
                    buyCountText.setText(Html.fromHtml(project.investTimes + "<FONT COLOR='#999999'>人</FONT>"));
                }
            }

            @Override
            public void handleResult(AsyncResult result) {
                // Base handling runs first, then the loading view is hidden and any pull-refresh
                // is stopped, whether the request succeeded or not.
                super.handleResult(result);
                hideLoading();
                listView.stopRefresh();
            }

            @Override
            public void onFailure(int err, String message) {
                super.onFailure(err, message);
                showError(null);
            }
        });

        loading = false;
        if (projectId == -1) {
        }

        // Bank cards are fetched only while none are known, so later refreshes skip the call once
        // a non-empty list has arrived.
        if (bankList == null || bankList.isEmpty()) {
            loadBankCards();
        }
    }

    @Override
    protected boolean handleBack() {
        // Logs a statistic event before the base back handling decides the result.
        StatisticBean.onEvent("12", "1");
        return super.handleBack();
    }

    /**
     * Plain adapter over DetailItem rows. Every id is 0, and rows are recycled through a holder
     * kept in the view tag.
     */
    class ProjectDetailAdapter extends BaseAdapter {
        private final List<DetailItem> items;

        @Override
        public Object getItem(int position) {
            return getDetailItem(position);
        }

        ProjectDetailAdapter(List<DetailItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public DetailItem getDetailItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.fragment_project_detail_item, parent, false);
                holder = new ItemViewHolder();
                convertView.setTag(holder);

                holder.title = (TextView) convertView.findViewById(R.id.project_detail_item_title);
                holder.desc = (TextView) convertView.findViewById(R.id.project_detail_item_desc);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.title.setText(getDetailItem(position).title);
            holder.desc.setText(getDetailItem(position).content);
            // Set on every bind, so a recycled row drops the previous item's listener; items
            // without one set null.
            convertView.setOnClickListener(getDetailItem(position).clickListener);
            return convertView;
        }

        class ItemViewHolder {
            TextView title;
            TextView desc;
        }
    }

    private void bindBroadcast() {
        broadcastText.setText(project.broadcastSummary);
        // LinkMovementMethod lets any link spans in the text receive taps.
        broadcastText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void adjustTextGravity(SpannableString spannableString) {
        // Compares the text's natural width plus its side margins with the display width.
        int width = baseActivity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) broadcastText.getLayoutParams();
        float textWidth = measureBroadcastWidth();
        int w = layoutParams.leftMargin + layoutParams.rightMargin + (int) textWidth;
        if (w < width) {
            broadcastText.setGravity(Gravity.LEFT);
        } else {
            broadcastText.setGravity(Gravity.LEFT);
        }
    }

    private float measureBroadcastWidth() {
        // UNSPECIFIED specs let the view report the width it wants with no limit, which is then
        // read back as the text width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        broadcastText.measure(widthMeasureSpec,
                heightMeasureSpec);
        return broadcastText.getMeasuredWidth();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (remindText != null) {
            //进来后如果是订阅或者取消都要改变定时按钮的状态
            if (project != null) {
                // An empty stored value shows the subscribe label and style; any other value shows
                // the subscribed label on the greyed background.
                if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue("" + project.id))) {
                    //还没开启提醒
                    remindText.setText("开售提醒");
                    remindText.setBackgroundResource(R.drawable.btn_recharge_bg_no_corner_selector);
                } else {
                    remindText.setText("已订阅");
                    remindText.setTextColor(Color.parseColor("#ffffff"));
                    remindText.setBackgroundResource(R.color.ae);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps are ignored until a project is known.
        if (project != null) {
            switch (v.getId()) {
                case R.id.buy_submit: {
                    // Buying goes ahead only when the countdown is over and the button still reads
                    // "立即投资". Closed projects, whose button text was replaced, do nothing here.
                    if (countdownMillis <= 0 && buySubmitText.getText().toString().trim().equals("立即投资")) {
                        if (!UserSession.isLoggedIn()) {
                            Navigator.openLogin(context, false, true);
                        } else {
                            goBuy();
                        }
                        // Logged both when login is opened and when buying goes ahead.
                        StatisticBean.onEvent("11", "1", project.id);
                    }

                }
                break;
                case R.id.broadcastSummary: {
                    // broadcastUrl holds JSON that parseActionTools turns into ActionTools, whose
                    // url field is opened.
                    if (!org.apache.http.util.TextUtils.isBlank(project.broadcastUrl)) {
                        Navigator.openWebPage(context, parseActionTools(project.broadcastUrl).url);
                    }
                }
                break;
                case R.id.x_gg: {
                    if (!org.apache.http.util.TextUtils.isBlank(project.broadcastUrl)) {
                        // An islogin of "1" sends logged-out users to login instead of the page.
                        if (parseActionTools(project.broadcastUrl).islogin.equals("1")) {
                            if (!UserSession.isLoggedIn()) {
                                Navigator.openLogin(context, false, true);
                            } else {
                                Navigator.openWebPage(context, parseActionTools(project.broadcastUrl).url);
                            }
                        } else {
                            Navigator.openWebPage(context, parseActionTools(project.broadcastUrl).url);
                        }
                    }

                }
                break;
                case R.id.rel_invest_num: {
                    Bundle b = new Bundle();
                    b.putLong("_ID", project.id);

                    Navigator.openPersonalList(context, "购买记录", InvestLogFragment.class, b);
                }
                break;
                case R.id.project_detail_collateral_security:
                    Intent intent5 = new Intent(context, WebFragment.class);
                    intent5.putExtra("_TITLE", "资金保障");
                    intent5.putExtra("_DATA", "https://wap.lender.example/client/projectdescr/id/" + project.id + "/target/1");
                    openIntent(intent5);
                    break;
                case R.id.rel_risk_toast:
                    Navigator.openWebPage(baseActivity, "https://wap.lender.example/client/riskWarning");
                    break;
                case R.id.project_detail_activity_content: {
                    StatisticBean.onEvent("9", "1", project.id);
                    // Uses the first entry of pmList. A url of "javascript:;" means there is
                    // nothing to open, and an empty url falls back to an activities page keyed by
                    // the entry's id.
                    MessageResultBean.MessageBean info = project.pmList.get(0);
                    if (!"javascript:;".equals(info.url)) {
                        Intent it = new Intent(context, WebFragment.class);
                        it.putExtra("_TITLE", info.title);
                        if (TextUtils.isEmpty(info.url)) {
                            it.putExtra("_DATA", "https://wap.lender.example/client/activities/" + info.id);
                        } else {
                            it.putExtra("_DATA", info.url);
                        }
                        openIntent(it);
                    }

                }
                break;
                case R.id.tv_caculate: {
                    showCalculateDialog();
                }
                break;
            }
        }
    }

    private ActionTools parseActionTools(String url) {
        // Malformed JSON makes Gson throw JsonSyntaxException. Callers check isBlank before
        // parsing.
        Gson gson = new Gson();
        return gson.fromJson(url, new TypeToken<ActionTools>() {
        }.getType());
    }

    private void subscribeProject() {
        // A successful subscribe request only rebuilds the chart area.
        Task.subscribeProject(subscribeResult, projectId, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                loadChartFragment();
            }
        });
    }

    /**
     * 去投资
     */
    private void goBuy() {
        // Placeholder projects open the wallet in/out screen for a result with request code 2,
        // with "_DATA" true and "_TYPE" 1. handleFragmentResult reacts to result code 2.
        if (ProjectListRenderer.isPlaceholder(project)) {
            Bundle paraBundle = new Bundle();
            paraBundle.putBoolean("_DATA", true);
            paraBundle.putInt("_TYPE", 1);
            Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", paraBundle, 2);
        } else {
            MobclickAgent.onEvent(context, "detailbuynow");
            // A non-empty card list opens the regular invest screen. An empty or null list,
            // including a failed fetch, opens the other invest screen.
            if (bankList != null) {
                if (bankList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_SER_DATA", project);

                    Navigator.openInvestWithBundle(context, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("_SER_DATA", project);

                    Navigator.openInvestNew2WithBundle(context, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("_SER_DATA", project);
                Navigator.openInvestNew2WithBundle(context, bundle);
            }
        }
    }

    /**
     * Same routing as goBuy for ordinary projects, but it also passes the typed amount under
     * "caculat_money" when that amount is not empty.
     */
    private void buyWithAmount(String amount) {
        MobclickAgent.onEvent(context, "detailbuynow");
        if (bankList != null) {
            if (bankList.size() > 0) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(amount)) {
                    bundle.putString("caculat_money", amount);
                }
                bundle.putSerializable("_SER_DATA", project);

                Navigator.openInvestWithBundle(context, bundle);
            } else {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(amount)) {
                    bundle.putString("caculat_money", amount);
                }
                bundle.putSerializable("_SER_DATA", project);
                Navigator.openInvestNew2WithBundle(context, bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(amount)) {
                bundle.putString("caculat_money", amount);
            }
            bundle.putSerializable("_SER_DATA", project);
            Navigator.openInvestNew2WithBundle(context, bundle);
        }
    }

    @Override
    protected void handleFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Result code 2 reloads unless the project is a placeholder; returning from login always
        // reloads.
        if (resultCode == 2) {
            if (!ProjectListRenderer.isPlaceholder(project)) {
                loadData();
            }
        } else if (resultCode == GO_LOGIN) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no tick or finish touches the destroyed views, then drops the
        // dialog view references the timer wrote to.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countdownTarget = null;
        remindTarget = null;
        buyInvestTarget = null;
    }

    private void showCalculateDialog() {
        // Bottom-anchored calculator dialog. Its countdown, reminder and buy views are stored in
        // fields so that the page timer keeps them in step.
        final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog);
        VdsAgent.showDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.dialog_caculate);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        final EditText editText = (EditText) window.findViewById(R.id.tv_monty);
        final TextView rate = (TextView) window.findViewById(R.id.tv_rate);
        final TextView time = (TextView) window.findViewById(R.id.tv_time);
        final TextView caculate = (TextView) window.findViewById(R.id.tv_caculate_1);
        final TextView calculateData = (TextView) window.findViewById(R.id.tv_expect_data);
        final TextView remind = (TextView) window.findViewById(R.id.tv_remind_caculate);
        final TextView buyInvest = (TextView) window.findViewById(R.id.buy_invest);//投资
        final TextView countdown = (TextView) window.findViewById(R.id.tv_countdown);
        countdownTarget = countdown;
        remindTarget = remind;
        buyInvestTarget = buyInvest;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Runnable mShowImeRunnable = new Runnable() {
            public void run() {
                toggleSoftInput();
            }
        };
        // The soft keyboard is toggled through a post with a 10 ms delay rather than being shown
        // at once.
        handler.postDelayed(mShowImeRunnable, 10);

        editText.addTextChangedListener(new TextWatcher() {
            String str = "";
            // 校验输入金额是否为100的整数倍
            Runnable checkMultiple = new Runnable() {
                @Override
                public void run() {
                    // Would warn when a non-empty amount is not a multiple of 100: 250 warns, 300
                    // does not.
                    if (!TextUtils.isEmpty(str) && Integer.parseInt(str) % 100L != 0L) {
                        showToast("投资请输入100的整数倍");
                    }
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edita) {
                // A leading zero clears the whole field, so input such as "0" or "05" never stays.
                str = edita.toString().trim();
                if (str.indexOf('0') == 0) {
                    edita.clear();
                    return;
                }
                // Upper limit is moneyMax capped by the available amount, or the available amount
                // alone when moneyMax is 0. With moneyMax 20000 and 50000 available the limit is
                // 20000; with moneyMax 0 it is 50000.
                long maxAmount = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
                String s = editText.getText().toString().trim();
                editText.setSelection(s.length());
                String rateStr = "";
                if (project.hikeRateRules != null && !project.hikeRateRules.isEmpty()) {
                    rateStr = InterestCalculator.getHikeRewardText(s, project.duration, project.hikeRateRules);
                }
                // Expected interest is worked out from the typed amount, yearly rate and duration,
                // followed by any extra-rate text from the hike rules. An empty field shows
                // "0.00元".
                if (!TextUtils.isEmpty(s)){
                    double interest = InterestCalculator.calcInterestFromString("" + s, project.userInterest, project.duration);
                    calculateData.setText(interest + "元" + rateStr);
                }else {
                    calculateData.setText("0.00元");
                }
                if (!TextUtils.isEmpty(s)) {
                    // Above the limit, the field is reset to the limit, which fires this watcher
                    // again with the limit value, and the result text is recalculated for the
                    // limit.
                    if (Long.parseLong(s) > maxAmount) {
                        editText.setText("" + maxAmount);

                        if (project.hikeRateRules != null && !project.hikeRateRules.isEmpty()) {
                            rateStr = InterestCalculator.getHikeRewardText("" + maxAmount, project.duration, project.hikeRateRules);
                        }
                        double interest = InterestCalculator.calcInterestFromString("" + maxAmount, project.userInterest, project.duration);
                        calculateData.setText(interest + "元" + rateStr);
                    }
                } else {
                    calculateData.setText("0.00元");
                }
            }
        });

        // The dialog's own countdown comes from the device clock, whereas bindProjectDetail uses
        // the server's currentSystemTime; the page's countdownMillis is left as it is.
        if (project != null) {
            Date time_caculate = new Date(System.currentTimeMillis());
            final Date startTime = new Date(project.startTime);
            long dialogCountdownMillis = startTime.getTime() - time_caculate.getTime();
            // A future start copies the page's current countdown text. Otherwise a closed status
            // shows the sold-out text, and an open one shows the buy button.
            if (dialogCountdownMillis > 0) {
                buyInvest.setVisibility(View.GONE);
                countdown.setVisibility(View.VISIBLE);
                countdown.setText(countdownText.getText().toString().trim());
            } else {
                if (project.status > 2) {
                    buyInvest.setVisibility(View.GONE);
                    countdown.setVisibility(View.VISIBLE);
                    countdown.setText("已售罄");
                } else {
                    buyInvest.setVisibility(View.VISIBLE);
                    countdown.setVisibility(View.GONE);
                }
            }
            time.setText("投资期限: " + project.duration + "天");
            rate.setText("预计年化收益:" + String.format("%.2f", project.userInterest) + "%");
            // Same limit rule as in the watcher, used here for the hint.
            long maxAmount = Math.min(project.moneyMax == 0 ? project.able : project.moneyMax, project.able);
            String toast = project.moneyMin + "元起购, ";
            editText.setHint(toast + "最多可购买" + maxAmount + "元");
            remind.setVisibility(View.GONE);

            // The reminder appears only with more than 300000 ms (5 minutes) left, which matches
            // the timer hiding it below five minutes.
            if (dialogCountdownMillis>300000){
                setupSubscribeButton(remind);
            }

        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_caculate_1://取消
                        // cancel triggers the OnCancelListener below, which hides the keyboard.
                        // The dismiss in the buy branch does not call it.
                        dialog.cancel();
                        break;
                    case R.id.buy_invest://投资
                        if (!UserSession.isLoggedIn()) {
                            Navigator.openLogin(context, false, true);
                        } else {
                            buyWithAmount(editText.getText().toString().trim());
                        }
                        dialog.dismiss();
                        break;
                }
            }
        };
        buyInvest.setOnClickListener(onClickListener);
        caculate.setOnClickListener(onClickListener);

        DisplayMetrics d = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretches the dialog to the full display width.
        params.width = d.widthPixels;
        window.setAttributes(params);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isKeyboardShown()) {
                    toggleSoftInput();
                }
            }
        });


    }

    private void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than hides, which is why the cancel listener first checks whether the
        // keyboard is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean isKeyboardShown() {
        // Any gap between the decor view's height and the bottom of the visible frame counts as a
        // keyboard. Height 1920 with visible bottom 1200 gives 720, read as shown.
        int height = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int heightDiff = height - r.bottom;
        return heightDiff != 0;
    }

    /**
     * One detail row: content is a CharSequence so that HTML spans survive, and the click listener
     * may be null.
     */
    static class DetailItem {
        String title;
        CharSequence content;
        View.OnClickListener clickListener;

        private DetailItem() {
        }
    }
}
