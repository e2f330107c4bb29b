/*
 * Shows the detail screen of one investment project, with its rate, amounts, dates, tags, buyer
 * count and an invest button whose state follows the project's start time, status and the user's
 * subscription. initData reads the project, id, type and title from the bundle; initView binds the
 * list header views, shows placeholders and wires the clicks and pull-to-refresh. loadProjectData,
 * run again on refresh and after some page results, fetches the project, then bindProjectInfo
 * fills the header and refreshInvestState sets the button and countdown. For project id -1 it also
 * loads a rate series and draws it as a seven-point chart through setupChart and updateChartData.
 * State is shared through project, subscribed, finishedState and dataLoaded, and tags on webView
 * and walletMinLayout act as run-once flags.
 */
package com.zenvirio.mars.ui.fragment.projectlist;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RateLineBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.InvestFragment;
import com.zenvirio.mars.ui.fragment.account.WalletInOutFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.view.CountDownView;
import com.zenvirio.mars.view.IncreaseProgressBar;
import com.zenvirio.mars.view.LinearLayoutForListView;
import com.zenvirio.mars.view.XImageView;
import com.zenvirio.mars.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import luki.x.task.AsyncResult;

import unnamed.Navigator;
import unnamed.InvestLogFragment;
import unnamed.AppConfig2;
import unnamed.UserSession;
import unnamed.NetworkTask;
import unnamed.DateUtils;
import unnamed.ProjectListRenderer;
import unnamed.UiUtils;
import unnamed.InterestCalcDialog;
import unnamed.ShareDialog;
import unnamed.TitleBar;
import lecho.lib.hellocharts.listener.DummyLineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import unnamed.DetailListAdapter;

/**
 * 项目详情
 */
public class ProjectDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only the first loadProjectData call uses this task; later calls, such as pull-to-refresh,
     * use projectTask, and firstLoad picks between them.
     */
    private NetworkTask<ProjectBean> projectTaskFirst;
    private NetworkTask<ProjectBean> projectTask;
    private NetworkTask<String> remindTask;
    private NetworkTask<String> subscribeTask;
    /**
     * Set to false right after the first detail request is sent, not when its response arrives.
     */
    private boolean firstLoad = true;

    private TextView rateView;
    private TextView rateTitle;
    private TextView reduceDayView;
    private TextView leaveView;
    private IncreaseProgressBar progressBar;
    private TextView percentView;
    private TextView minLimitView;
    private TextView amountView;
    private TextView startTimeView;
    private TextView endTimeView;
    private XListView listView;
    private View calcButton;
    private View calcButton1;
    private CountDownView investButton;
    private TextView backTypeView;
    private TextView backTypeTitleView;
    private TextView repaymentSourceView;
    private TextView investDirectionView;
    private TextView activityContentView;

    /**
     * Comes from the bundled project or the "_ID" key, defaulting to 0; the value -1 starts the
     * rate-line request and keeps the share action off.
     */
    private long projectId;
    private String title;
    private ProjectBean project;
    /**
     * Set once a status above 2 has been shown; after that onProjectLoaded skips
     * refreshInvestState, so the button keeps its finished label.
     */
    private boolean finishedState;
    private XImageView finishedImage;
    private View directionView;
    private View fromView;
    private View countLayout;
    private View countLayoutDivider;
    private ViewGroup tagLayout;
    private WebView webView;
    private View webDivider;
    private View topLayout;
    private View centerLayout;
    private View bottomLayout;
    /**
     * Becomes true when the remind query answers "Y" (any case) or a subscribe call succeeds;
     * while false, a not-started project that allows it shows the blue reminder button.
     */
    private boolean subscribed;
    /**
     * Gates the share action in setupActivity, so it can only appear after a project load has gone
     * through onProjectLoaded.
     */
    private boolean dataLoaded;
    private TextView buyCountView;
    private ViewGroup buyCountLayout;
    private ViewGroup walletMinLayout;
    private TextView walletMinView;
    /**
     * Starts from the "_TYPE" bundle value and is overwritten with project.type by
     * refreshInvestState whenever a project is present.
     */
    private int projectType;
    private LinearLayoutForListView linearListView;
    /**
     * Created only for projects whose start time is still ahead of the server time, and handed to
     * the invest button's countdown.
     */
    private CountDownView.CountDownTask countDownTimer;
    private LineChartData lineChartData;
    private LineChartView lineChartView;
    /**
     * Stays null until the rate-line request succeeds; bindProjectInfo uses the null to decide
     * whether the chart's progress layout is shown.
     */
    public List<RateLineBean> rateLines;
    private NetworkTask<List<RateLineBean>> rateLineTask;
    private ViewGroup chartProgressLayout;

    /**
     * The network tasks are made before the bundle is read. The id comes from the serialized
     * "_SER_DATA" project when present, otherwise "_ID" with default 0. When the "_TITLE" key
     * exists its value is used as is, otherwise the project title or "".
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initTasks();
        rateLineTask = new NetworkTask<>(context);
        projectTaskFirst = new NetworkTask<>(context);
        projectTask = new NetworkTask<>(context);
        remindTask = new NetworkTask<>(context);
        subscribeTask = new NetworkTask<>(context);

        project = (ProjectBean)savedInstanceState.getSerializable("_SER_DATA");
        projectId = project != null ? project.id : savedInstanceState.getLong("_ID", 0);
        projectType = savedInstanceState.getInt("_TYPE", 0);
        title = savedInstanceState.containsKey("_TITLE") ?
                savedInstanceState.getString("_TITLE") : (project == null ? "" : project.title);
    }

    /**
     * The share action is added only after data has loaded, for types other than 110, 109 and 104,
     * and when the id is not -1; onProjectLoaded calls this again, so the action shows up after
     * the first successful load.
     */
    @Override
    protected void setupActivity(BaseActivity activity) {
        super.setupActivity(activity);
        if (dataLoaded && projectType != 110
                && projectType != 109
                && projectType !=104
                && projectId != -1) {
            activity.setRightAction(R.drawable.bar_share, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A click before a project is set does nothing; the dialog gets the id as a
                    // string and the full project.
                    if (project != null) {
                        ShareDialog shareDialog = new ShareDialog(context, 2, "");
                        shareDialog.setProjectId("" + projectId);
                        shareDialog.setProject(project);
                        shareDialog.show();
                    }
                }
            });
        }
    }

    /**
     * May be "" until onProjectLoaded copies the project title into it.
     */
    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_detail, container, false);
        return view;
    }

    /**
     * The title bar uses a fixed title text, and its back icon forwards to the activity's back
     * handling.
     */
    @Override
    protected void initView(View view) {
        new TitleBar(view)
                .setTitle("零钱喵钱包")
                .setLeftIcon(R.drawable.icon_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.onBackPressed();
                    }
                })
                .build();

        listView = findView(R.id.xListView);
        // Only pull-to-refresh is used; load-more stays off and onLoadMore below is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        calcButton = findView(R.id.project_detail_calc);
        calcButton1 = findView(R.id.project_detail_calc1);
        investButton = findView(R.id.project_detail_right_now);
        // When the countdown ends, the button turns red and enabled with the invest label, and the
        // three header rows that refreshInvestState disabled for not-started projects are enabled
        // again.
        investButton.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void onCountDownFinished(CountDownView downView) {
                investButton.setBackgroundResource(R.drawable.button_bg_red);
                investButton.setVisibility(View.VISIBLE);
                investButton.setEnabled(true);
                fromView.setEnabled(true);
                buyCountLayout.setEnabled(true);
                directionView.setEnabled(true);
                investButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                investButton.setText("立即投资");
            }
        });

        // All detail views live in this header; it is inflated against listView for its layout
        // params but attached only through addHeaderView.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_project_detail_header, listView, false);
        listView.addHeaderView(headerView);

        listView.setAdapter(new DetailListAdapter(context));
        // A transparent selector, so list rows show no press highlight.
        listView.setSelector(new ColorDrawable(0));

        rateView = (TextView) headerView.findViewById(R.id.project_detail_rate);
        rateTitle = (TextView) headerView.findViewById(R.id.project_detail_rate_title);
        reduceDayView = (TextView) headerView.findViewById(R.id.project_detail_reduce_day);
        progressBar = (IncreaseProgressBar) headerView.findViewById(R.id.project_detail_process);
        leaveView = (TextView) headerView.findViewById(R.id.project_detail_leave);
        percentView = (TextView) headerView.findViewById(R.id.project_detail_percent);
        minLimitView = (TextView) headerView.findViewById(R.id.project_detail_min_limit);
        walletMinLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_wallet_min_layout);
        walletMinView = (TextView) headerView.findViewById(R.id.project_detail_wallet_min);
        amountView = (TextView) headerView.findViewById(R.id.project_detail_amount);
        startTimeView = (TextView) headerView.findViewById(R.id.project_detail_start_time);
        endTimeView = (TextView) headerView.findViewById(R.id.project_detail_end_time);
        backTypeTitleView = (TextView) headerView.findViewById(R.id.project_detail_back_type_title);
        backTypeView = (TextView) headerView.findViewById(R.id.project_detail_back_type);
        repaymentSourceView = (TextView) headerView.findViewById(R.id.project_detail_repayment_source);
        investDirectionView = (TextView) headerView.findViewById(R.id.project_detail_invest_direction);
        activityContentView = (TextView) headerView.findViewById(R.id.project_detail_activity_content);

        finishedImage = (XImageView) headerView.findViewById(R.id.project_detail_finished);
        // The finished stamp spans the screen width; the shrink animation in refreshInvestState
        // computes its offsets from this width.
        finishedImage.getLayoutParams().width = UiUtils.getScreenWidth(context);

        directionView = headerView.findViewById(R.id.project_detail_direction);
        fromView = headerView.findViewById(R.id.project_detail_from);

        countLayout = headerView.findViewById(R.id.project_detail_count_layout);
        countLayoutDivider = headerView.findViewById(R.id.project_detail_count_layout_divider);

        tagLayout = (ViewGroup)headerView.findViewById(R.id.project_detail_tag_layout);

        webView = (WebView) headerView.findViewById(R.id.project_detail_web);
        webDivider = headerView.findViewById(R.id.project_detail_web_divider);

        topLayout = headerView.findViewById(R.id.project_detail_top_layout);
        centerLayout = headerView.findViewById(R.id.project_detail_center_layout);
        bottomLayout = headerView.findViewById(R.id.project_detail_bottom_layout);

        buyCountView = (TextView) headerView.findViewById(R.id.project_detail_buy_count);
        buyCountLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_buy_count_layout);

        linearListView = (LinearLayoutForListView) headerView.findViewById(R.id.project_detail_linear_layout_for_list_view);

        lineChartView = (LineChartView) headerView.findViewById(R.id.project_detail_chart);
        lineChartView.setZoomEnabled(false);
        // Value selection is turned on so the last point can be selected after the rate lines
        // arrive.
        lineChartView.setValueSelectionEnabled(true);

        chartProgressLayout = (ViewGroup) headerView.findViewById(R.id.project_detail_chart_progress_layout);

        ((View)activityContentView.getParent()).setVisibility(View.GONE);

        // A pull-to-refresh first records a statistic event, then reruns the full detail request;
        // handleResult stops the refresh indicator.
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                StatisticBean.onEvent("6", "3");
                loadProjectData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Fills the header at once when a project came with the bundle; with no project it does
        // nothing.
        bindProjectInfo();

        // These texts replace the three amounts bindProjectInfo may just have written, so they
        // read "--" until a loaded project is bound again.
        minLimitView.setText("起购金额 --元");
        amountView.setText("融资金额 --元");
        leaveView.setText("剩余总额  --元");

        calcButton.setOnClickListener(this);
        calcButton1.setOnClickListener(this);
        investButton.setOnClickListener(this);
        directionView.setOnClickListener(this);
        fromView.setOnClickListener(this);
        buyCountLayout.setOnClickListener(this);

        // Sets the button from the bundled project, if any, before the network response arrives.
        refreshInvestState();
    }

    private ImageView createTagImage(int ResId, ViewGroup.LayoutParams layoutParams) {
        ImageView tagImageView = new ImageView(context);
        tagImageView.setImageResource(ResId);
        tagImageView.setLayoutParams(layoutParams);
        return tagImageView;
    }

    /**
     * 刷新投资状态
     */
    private void refreshInvestState() {
        // Nothing happens until a project is present; its type then replaces the bundle type for
        // all later checks.
        if (project != null) {
            projectType = project.type;

            // For types 110, 109 and 104 the tags, the web chart and the hidden rows are set up
            // once; the tag on webView marks this as done, so later refreshes neither rebuild the
            // tags nor replace the web fragment again.
            if (110 == projectType || 109 == projectType || 104 == projectType) {
                if (webView.getTag() == null) {
                    webView.setTag(1);
                    LinearLayout.LayoutParams lp =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 5;
                    lp.rightMargin = 5;
                    tagLayout.removeAllViews();
                    tagLayout.setVisibility(View.VISIBLE);
                    // Type 110 gets three tag images, while 109 and 104 get the same two.
                    switch (projectType) {
                        case 110:
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_a_1, lp));
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_a_2, lp));
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_a_3, lp));
                            break;
                        case 109:
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_b_1, lp));
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_b_2, lp));
                            break;
                        case 104:
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_b_1, lp));
                            tagLayout.addView(createTagImage(R.drawable.project_detail_tag_b_2, lp));
                            break;
                    }

                    // Only types 110 and 109 embed a WebFragment whose page address is built from
                    // the project id, inside a container sized to 325 dp; type 104 gets the tags
                    // alone.
                    if (110 == projectType || 109 == projectType) {
                        WebFragment webFragment = new WebFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("_DATA", "https://wap.example/AppBlock/pdetailchart/id/" + project.id);
                        bundle.putInt("_LOADING_COLOR", Color.WHITE);
                        webFragment.setArguments(bundle);
                        View layout = findView(R.id.project_detail_web_layout);
                        layout.setVisibility(View.VISIBLE);
                        layout.getLayoutParams().height = UiUtils.dipToPx(context, 325);
                        activity.replaceFragment(R.id.project_detail_web_layout, webFragment);
                    }
                    webDivider.setVisibility(View.VISIBLE);
                    countLayoutDivider.setVisibility(View.GONE);
                    countLayout.setVisibility(View.GONE);

                    // The interest calculator buttons are hidden for these types.
                    calcButton.setVisibility(View.GONE);
                    calcButton1.setVisibility(View.GONE);
                }
            }

            // For a not-started project the countdown runs on the button. If the user has not
            // subscribed and canSubscribe is 1, the button is blue, enabled and shows the
            // countdown with a reminder text; otherwise it is red, disabled and shows a countdown
            // that includes days. The detail rows stay disabled until the countdown listener in
            // initView enables them.
            if (ProjectListRenderer.isNotStarted(project)) {
                investButton.startCountDownWithVisibility(countDownTimer, false);
                if (!subscribed && project.canSubscribe == 1) {
                    investButton.setEnabled(true);
                    investButton.setBackgroundResource(R.drawable.button_bg_blue);
                    investButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // The label is swapped only while it still shows the invest text, so other
                    // labels are left as they are.
                    if ("立即投资".equals(investButton.getText())) {
                        investButton.setText("开抢提醒我");
                    }
                    investButton.setTextFormatter(new CountDownView.TextFormatter() {
                        @Override
                        public CharSequence format(long milliseconds) {
                            return Html.fromHtml(DateUtils.formatCountdownHms("FFFFFF", milliseconds) + " 开抢提醒我");
                        }
                    });
                } else {
                    investButton.setEnabled(false);
                    investButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    investButton.setBackgroundResource(R.drawable.button_bg_red);
                    investButton.setTextFormatter(new CountDownView.TextFormatter() {
                        @Override
                        public CharSequence format(long milliseconds) {
                            return Html.fromHtml(DateUtils.formatCountdownWithDays("FFFFFF", milliseconds));
                        }
                    });
                }
                fromView.setEnabled(false);
                directionView.setEnabled(false);
                buyCountLayout.setEnabled(false);
            } else {
                // A status above 2 counts as finished. Status 5 shows the repaid label and image;
                // other finished statuses show the fully subscribed label and keep the stamp image
                // set in the layout.
                if (project.status > 2) {
                    finishedState = true;
                    finishedImage.setVisibility(View.VISIBLE);
                    investButton.setEnabled(false);
                    if (project.status == 5) {
                        investButton.setText("已还款");
                        finishedImage.setImageResource(R.drawable.project_detail_repayment);
                    } else {
                        investButton.setText("投资满额");
                    }
                    // Posted so it runs after layout. With a width of 1080 px, d is 270, so the
                    // stamp scales to a quarter, moves 270 px right and about 183.6 px up over
                    // 1000 ms.
                    finishedImage.post(new Runnable() {
                        @Override
                        public void run() {
                            float f = 1.0f / 4;
                            float d = finishedImage.getLayoutParams().width * 1.0F / 4;
                            ViewPropertyAnimator.animate(finishedImage).scaleY(f).scaleX(f).translationY(-0.68F * d).translationX(d * 1.0F).setDuration(1000);
                        }
                    });
                } else if (project.startTime > project.currentSystemTime) {
                    investButton.setEnabled(false);
                    investButton.setText("还未开抢");
                } else {
                    investButton.setEnabled(true);
                    investButton.setText("立即投资");
                }
            }
        }
    }

    /**
     * 绑定项目信息
     */
    private void bindProjectInfo() {
        // Does nothing while no project is present; it runs from initView and again after each
        // successful load.
        if (project != null) {
            // Two decimals, e.g. 7.5 is shown as "7.50".
            rateView.setText(String.format("%.2f", project.userInterest));
            rateTitle.setText(project.interestDesc);
            reduceDayView.setText(String.format("预期%d天", project.duration));
            // "%%" prints a literal percent sign after the formatted sold share.
            percentView.setText(String.format("已售%s%%", UiUtils.formatMoney(project.percent)));
            minLimitView.setText(Html.fromHtml(String.format("起购金额 <font color='#FF0000'>%d元</font>", project.moneyMin)));

            // "#,###" groups thousands and drops decimals, e.g. 1234567 becomes "1,234,567".
            DecimalFormat format = new DecimalFormat("#,###");
            amountView.setText(Html.fromHtml(String.format("融资金额 <font color='#FF0000'>%s元</font>", format.format(project.amount))));
            leaveView.setText(Html.fromHtml(String.format("剩余总额  %s元", format.format(project.able))));
            // Finished projects jump straight to their percentage; open ones animate to it.
            if (project.status > 2) {
                progressBar.setProgressWithOutAnim(project.percent);
            } else {
                progressBar.setProgress(project.percent);
            }

            investDirectionView.setText(project.investDirectionTitle);
            repaymentSourceView.setText(project.repaymentSourceTitle);
            // The activity row appears only when pmList has at least one entry; its text is the
            // first entry's summary with two ideographic spaces as indent, and clicks go to the
            // activity case in onClick.
            if (project.pmList != null && !project.pmList.isEmpty()) {
                ((View)activityContentView.getParent()).setVisibility(View.VISIBLE);
                activityContentView.setText(String.format("　　%s", project.pmList.get(0).summary));
                activityContentView.setOnClickListener(this);
            }

            tagLayout.setVisibility(View.VISIBLE);
            // Types 110, 109 and 104 hide the center and bottom sections; other types show all
            // three.
            if (110 == project.type
                    || 109 == project.type
                    || 104 == project.type) {
                centerLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }

            // Projects the renderer treats as placeholders get the wallet layout instead: one
            // interest text with wider line spacing, no end time, repayment row, progress bar or
            // remaining amount, the minimum amount on its own row, two wallet tags, and a one-row
            // list made from the wallet name and description.
            if (ProjectListRenderer.isPlaceholder(project)) {
                centerLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);

                startTimeView.setText(project.countInterestTypeText);
                startTimeView.setLineSpacing(UiUtils.dipToPx(context, 18), 0.0f);
                endTimeView.setVisibility(View.GONE);
                ((View)backTypeTitleView.getParent()).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                ((View)leaveView.getParent()).setVisibility(View.GONE);

                walletMinLayout.setVisibility(View.VISIBLE);
                walletMinView.setText(project.moneyMin + "元起购");

                findView(R.id.project_detail_center_divider).setVisibility(View.VISIBLE);
                webDivider.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 5;
                lp.rightMargin = 5;
                tagLayout.removeAllViews();
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.addView(createTagImage(R.drawable.project_detail_tag_wallet_1, lp));
                tagLayout.addView(createTagImage(R.drawable.project_detail_tag_wallet_2, lp));

                List<InfoItem> infoItems = new ArrayList<InfoItem>();
                InfoItem infoItem = new InfoItem();
                infoItem.title = project.walletName;
                infoItem.desc = project.walletDesc;
                infoItems.add(infoItem);
                InfoAdapter infoAdapter = new InfoAdapter(infoItems);
                linearListView.setAdapter(infoAdapter);

                // The tag on walletMinLayout makes this run once; the chart's progress layout
                // shows only while rateLines is still null, and the chart's parent container is
                // made visible.
                if (walletMinLayout.getTag() == null) {
                    walletMinLayout.setTag(1);

                    if (rateLines == null) {
                        chartProgressLayout.setVisibility(View.VISIBLE);
                    } else {
                        chartProgressLayout.setVisibility(View.GONE);
                    }
                    ((View)chartProgressLayout.getParent()).setVisibility(View.VISIBLE);
                }

                // Placeholder projects also hide the count section and both calculator buttons.
                countLayoutDivider.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);

                calcButton.setVisibility(View.GONE);
                calcButton1.setVisibility(View.GONE);
            } else {
                // When the server texts are empty, the interest-start and repayment texts fall
                // back to the project's getInterestType and getRepaymentType.
                CharSequence duration = TextUtils.isEmpty(project.countInterestTypeText) ? project.getInterestType() : project.countInterestTypeText;
                startTimeView.setText(String.format("起息时间：  %s", duration));
                endTimeView.setText(String.format("到期时间：  %s", project.getEndTime()));

                CharSequence repaymentType = TextUtils.isEmpty(project.repaymentTypeText) ? project.getRepaymentType() : project.repaymentTypeText;
                backTypeView.setText(String.format("%s", repaymentType));
                backTypeTitleView.setText("还款方式： ");
            }
        }
    }

    @Override
    protected void loadProjectData() {
        // Pull-to-refresh and page results call this as well; the task is chosen by firstLoad,
        // which is cleared just after the request is sent.
        Task.projectDetail(firstLoad ? projectTaskFirst : projectTask, projectId, new NetworkTask.ResponseHandler() {
            @Override
            public void onSuccess(Object projectBean) {
                onProjectLoaded((ProjectBean) projectBean);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((AsyncResult) result);
            }

            // The order matters: the countdown is reset before the project is replaced, the
            // project is assigned before bindProjectInfo reads it, and the title is taken from the
            // project only when none came with the bundle.
            public void onProjectLoaded(ProjectBean data) {
                // Any earlier countdown task is handed true first; when the new data has already
                // started, no new task is made and the field keeps the earlier one.
                if (countDownTimer != null) {
                    countDownTimer.a(true);
                }
                if (data != null && data.startTime > data.currentSystemTime) {
                    countDownTimer = new CountDownView.CountDownTask();
                    countDownTimer.a(new CountDownView.CountDownTimeInfo[]{data});
                }

                project = data;
                if (TextUtils.isEmpty(title)) {
                    title = project.title;
                    activity.setTitle(title);
                }

                bindProjectInfo();

                // Once a finished status has been shown, the button is not refreshed again.
                if (!finishedState) {
                    refreshInvestState();
                }

                // For a logged-in user and a not-started project, the server's remind status
                // decides subscribed, and the button is refreshed with it.
                if (UserSession.isLoggedIn() && ProjectListRenderer.isNotStarted(project)){
                    Task.cwspRemind(remindTask, projectId, new NetworkTask.ResponseHandler<String>() {
                        @Override
                        public void onSuccess(String status) {
                            subscribed = "Y".equalsIgnoreCase(status);
                            refreshInvestState();
                        }
                    });
                }

                if (project.sProjectModelFund != null && project.sProjectModelFund.description != null) {
                    // Line breaks are removed, the text is split into sections at the line marker,
                    // and each section is split at the title marker; a section without a title
                    // marker is dropped. For "A<!--title-->x<!--line-->B" only the row A/x is
                    // kept.
                    String[] items = project.sProjectModelFund.description.replace("\r\n", "").split("<!--line-->");
                    List<InfoItem> infoItems = new ArrayList<InfoItem>();
                    if (items.length > 0) {
                        for (String str : items) {
                            InfoItem infoItem = new InfoItem();
                            String[] str2 = str.split("<!--title-->");
                            if (str2.length > 1) {
                                infoItem.title = str2[0];
                                infoItem.desc = str2[1];
                                infoItems.add(infoItem);
                            }
                        }
                    }

                    // The buyer-count row is always appended last, and its click forwards to
                    // buyCountLayout, which opens the buy records through onClick.
                    InfoItem infoItem = new InfoItem();
                    infoItem.title = "购买人数";
                    infoItem.desc = Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "人</FONT>已购买");
                    infoItem.clickListener = new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            buyCountLayout.performClick();
                        }
                    };
                    infoItems.add(infoItem);

                    InfoAdapter infoAdapter = new InfoAdapter(infoItems);
                    // This replaces any adapter bindProjectInfo set for placeholder projects, but
                    // only when the fund description exists.
                    linearListView.setAdapter(infoAdapter);
                }

                // Marked before setupActivity runs again, so the share action can now be added.
                dataLoaded = true;

                setupActivity((BaseActivity) getActivity());
                // The buyer-count row in the header is shown only for types other than 110, 109
                // and 104 that are not placeholders.
                if (project.type != 110 && project.type != 109 && project.type != 104 && !ProjectListRenderer.isPlaceholder(project)) {
                    buyCountLayout.setVisibility(View.VISIBLE);
                    buyCountView.setText(Html.fromHtml("<FONT COLOR='RED'>" + project.investTimes + "</FONT>人"));
                }
            }

            // Runs when the request completes, so loading and the refresh indicator are cleared on
            // success and on failure.
            @Override
            public void handleResult(AsyncResult result) {
                super.handleResult(result);
                dismissLoading();
                listView.stopRefresh();
            }

            // A failed load replaces the content with the error view.
            @Override
            public void onFailure(int status, String response) {
                super.onFailure(status, response);
                showError(null);
            }
        });

        firstLoad = false;

        // Only the wallet id -1 loads the rate series, on every load and refresh.
        if (projectId == -1) {
            Task.walletRateLine(rateLineTask, 1, new NetworkTask.ResponseHandler<List<RateLineBean>>() {
                @Override
                public void onSuccess(List<RateLineBean> rateLineBeans) {
                    // Hides the progress layout and keeps the lines for bindProjectInfo's later
                    // checks before drawing.
                    chartProgressLayout.setVisibility(View.GONE);
                    rateLines = rateLineBeans;
                    // the chart is built only once, while it still has the default touch listener
                    if (lineChartView.getOnValueTouchListener().getClass() == DummyLineChartOnValueSelectListener.class) {
                        setupChart();
                    }
                    updateChartData();
                    // Selects the last point of the first line; with setupChart's seven points
                    // that is index 6.
                    lineChartView.selectValue(new SelectedValue(0, ((Line) lineChartData.getLines().get(0)).getValues().size() - 1, SelectedValue.SelectedValueType.LINE));
                }
            });
        }
    }
    /**
     * Adds no condition of its own to the base class check.
     */
    @Override
    protected boolean isLoadable() {
        return super.isLoadable();
    }

    /**
     * Backs linearListView; each row shows an item's title and description, every row id is 0, and
     * clicks go to the item's own listener.
     */
    class InfoAdapter extends BaseAdapter {
        private final List<InfoItem> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        InfoAdapter(List<InfoItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public InfoItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder kept in the view's tag, so the two TextViews
            // are looked up only when a row is first inflated.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_project_detail_item, parent, false);

                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.titleView = (TextView)convertView.findViewById(R.id.project_detail_item_title);
                holder.descView = (TextView)convertView.findViewById(R.id.project_detail_item_desc);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.titleView.setText(getItemAt(position).title);
            holder.descView.setText(getItemAt(position).desc);
            // Set on every bind so a reused row drops the previous item's listener; items without
            // one get null.
            convertView.setOnClickListener(getItemAt(position).clickListener);

            return convertView;
        }

        class ViewHolder {
            TextView titleView;
            TextView descView;
        }
    }

    /**
     * desc is a CharSequence so that rows can hold Html-styled text, such as the red buyer count.
     */
    static class InfoItem {
        String title;
        CharSequence desc;
        View.OnClickListener clickListener;

        private InfoItem() {}
    }

    /**
     * Clicks are ignored until a project is present. The invest button sends users who are not
     * logged in to login, subscribes to not-started projects and otherwise opens investing, and
     * the statistic event is recorded in all three cases.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (project != null) {
            switch (v.getId()) {
                case R.id.project_detail_right_now:
                    if (!UserSession.isLoggedIn()) {
                        Navigator.openLogin(context, false, true);
                    } else if (ProjectListRenderer.isNotStarted(project)) {
                        subscribeProject();
                    } else {
                        openInvest();
                    }
                    StatisticBean.onEvent("11", "1", project.id);
                    break;
                case R.id.project_detail_calc:
                case R.id.project_detail_calc1:
                    // The calculator starts from the project's user rate and duration.
                    new InterestCalcDialog(context, project.userInterest, project.duration).show();
                    StatisticBean.onEvent("10", "1");
                    break;
                case R.id.project_detail_buy_count_layout:
                    Bundle bundle = new Bundle();
                    bundle.putLong("_ID", project.id);
                    // Opens the purchase record list for this project id.
                    Navigator.openStoneList(context, "购买记录", InvestLogFragment.class, bundle);
                    break;
                case R.id.project_detail_direction:
                    // The direction and source pages open only when their titles are non-empty;
                    // both use the same page path for the project id, ending in 1 or 2.
                    if (!TextUtils.isEmpty(project.investDirectionTitle)) {
                        StatisticBean.onEvent("7", "1", project.id);
                        Intent intent1 = new Intent(context, WebFragment.class);
                        intent1.putExtra("_TITLE", "投资方向");
                        intent1.putExtra("_DATA", "https://wap.example/client/projectdescr/id/" + project.id + "/1");
                        openPage(intent1);
                    }
                    break;
                case R.id.project_detail_from:
                    if (!TextUtils.isEmpty(project.repaymentSourceTitle)) {
                        StatisticBean.onEvent("8", "1", project.id);

                        Intent intent2 = new Intent(context, WebFragment.class);
                        intent2.putExtra("_DATA", "https://wap.example/client/projectdescr/id/" + project.id + "/2");
                        openPage(intent2);
                    }
                    break;
                case R.id.project_detail_activity_content: //活动详情
                    StatisticBean.onEvent("9", "1", project.id);

                    // pmList is read without a check; the activity row has this listener only
                    // after bindProjectInfo found a non-empty list.
                    MessageResultBean.MessageBean message = project.pmList.get(0);
                    // A "javascript:;" url opens nothing; an empty url falls back to an activities
                    // page built from the message id.
                    if (!"javascript:;".equals(message.url)) {
                        Intent intent = new Intent(context, WebFragment.class);
                        intent.putExtra("_TITLE", message.title);
                        intent.putExtra("_DATA", TextUtils.isEmpty(message.url) ?
                                "https://wap.example/client/activities/" + message.id  : message.url);
                        openPage(intent);
                    }
                    break;
            }
        }
    }

    /**
     * After a successful subscribe, subscribed is true, so refreshInvestState moves the button to
     * the red disabled countdown.
     */
    private void subscribeProject() {
        Task.subscribeProject(subscribeTask, projectId, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String s) {
                subscribed = true;
                refreshInvestState();
            }
        });
    }

    /**
     * Placeholder projects open the wallet in/out page with the first-invest flag; others open the
     * invest page with the serialized project. Both use request code 2, which onActivityResult
     * handles.
     */
    private void openInvest() {
        if (ProjectListRenderer.isPlaceholder(project)) {
            Bundle bb = new Bundle();
            bb.putBoolean("_DATA", true);
            bb.putInt("_TYPE", 1);
            bb.putInt("isfrist", project.firstInvest);
            Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", bb, 2);
        } else {
            Bundle args = new Bundle();
            args.putSerializable("_SER_DATA", project);
            Navigator.openFragmentForResult(context, InvestFragment.class, "", args, 2);
        }
    }

    @Override
    protected void onActivityResult(int resultCode, int actionCode, Bundle data) {
        // For code 2 the detail is reloaded only for non-placeholder projects; the code 1 << 15
        // (32768) reloads for any project.
        if (actionCode == 2) {
            if (!ProjectListRenderer.isPlaceholder(project)) {
                loadProjectData();
            }
        } else {
            if (actionCode == 1 << 15) {
                loadProjectData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the button's countdown when the fragment is destroyed.
        super.onDestroy();
        investButton.hideCountDown();
    }

    /** 初始化图表  */
    private void setupChart() {
        // Builds one filled, curved red line of seven zero points labelled "-/-", which
        // updateChartData then fills; automatic viewport calculation is turned off, so
        // updateChartData sets the viewport itself.
        int numValues = 7;
        List<PointValue> values = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < numValues; ++i) {
            values.add(new PointValue(i, 0).set(i, 0));
            axisValues.add(new AxisValue(i).setLabel("-/-"));
        }
        //创建线对象
        Line line = new Line(values);
        line.setColor(Color.RED).setHasPoints(true)
                .setHasLines(true).setFilled(true);
        line.setStrokeWidth(2);//设置线的粗细
        line.setCubic(true);
        line.setPointRadius(2);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);
        lineChartData = new LineChartData(lines);
        lineChartData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setTypeface(AppConfig2.typefaceBold));
        lineChartData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(5).setTypeface(AppConfig2.typefaceBold));
        lineChartData.setValueLabelTypeface(AppConfig2.typefaceBold);
        lineChartView.setLineChartData(lineChartData);//为图表指定数据对象
        lineChartView.startDataAnimation(300);//开始加载动画
        lineChartView.setInteractive(true);//设置图表是可以交互的
        lineChartView.setValueTouchEnabled(true);//设置触摸线上的点获取数据信息
        lineChartView.setViewportCalculationEnabled(false);//设置是否自动计算视图窗口范围
        lineChartView.setZoomType(ZoomType.HORIZONTAL);//设置缩放方向
    }

    private void updateChartData() {
        String temp;
        float rate;
        // Min starts at Float.MAX_VALUE and max at 0, so each real rate lowers the min, and max
        // stays 0 if every rate is negative.
        float rateMin = Float.MAX_VALUE;
        float rateMax = 0.0f;

        Line line = (Line) lineChartData.getLines().get(0);
        int count = line.getValues().size();
        String xWeeks[] = new String[7];

        // The loop runs over the seven points made by setupChart and stops early when rateLines
        // is shorter, leaving the remaining points as placeholders; entries beyond seven are
        // ignored.
        for (int i = 0; i < count && i < rateLines.size(); ++i) {
            PointValue pointValue = (PointValue) line.getValues().get(i);
            RateLineBean rateLineBean = rateLines.get(i);

            // A value of five characters or fewer, or null, is kept as is; a longer one drops its
            // first five characters, e.g. a ten-character value keeps its last five.
            xWeeks[i] = rateLineBean.addTime == null || rateLineBean.addTime.length() <= 5 ? rateLineBean.addTime : rateLineBean.addTime.substring(5, rateLineBean.addTime.length());
            rate = rateLineBean.rate;
            if (rate > rateMax) {
                rateMax = rate;
            }
            if (rate < rateMin) {
                rateMin = rate;
            }

            // Only y changes; x stays at the point's index, 0 to 6.
            pointValue.set(pointValue.getX(), rate);

            // The point label puts the short date and the rate with two decimals on two lines.
            temp = xWeeks[i] + "\r\n年化利率：" + String.format(Locale.getDefault(), "%.2f", rate);
            pointValue.setLabel(temp);

            AxisValue axisValue = (AxisValue) lineChartData.getAxisXBottom().getValues().get(i);
            axisValue.setLabel(xWeeks[i]);
        }

        // Rates from 3.2 to 4.1 give a viewport from 2.2 to 4.6, with x from -0.3 to 6.3 so the
        // points at 0 and 6 are not cut off at the edges.
        float top = rateMax + 0.5F;
        float bottom = rateMin - 1.0F;
        float left = -0.3F;
        float right = 6.3F;
        Viewport maximumViewport = new Viewport(left, top, right, bottom);
        lineChartView.setMaximumViewport(maximumViewport);
        lineChartView.setCurrentViewport(maximumViewport);

        // Animates the points from their old values to the new rates over 300 ms.
        lineChartView.startDataAnimation(300);

    }

}
