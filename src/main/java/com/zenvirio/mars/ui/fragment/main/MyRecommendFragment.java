/*
 * Builds a home tab whose list view carries a header with a banner, a notice marquee, four
 * navigation tiles, a newcomer step card and one recommended product card, then rows of products
 * taken from grouped lists, then a footer of platform figures. onInit creates the network tasks,
 * reads the cached recommended product from the local database and prepares the start-up ad
 * dialog. onViewReady binds the views once and loads the banner and recommended product, while
 * onResume loads the notice, newcomer steps and grouped products and then calls refresh() for bank
 * cards and ads. Each response is kept in a field (recommendProject, newStep, projectGroups,
 * navigationList, bankCards, floatAd) that later click handlers read. Countdown timers switch the
 * buy button and the list rows from a time-to-sale display to their on-sale state.
 */
package com.zenvirio.mars.ui.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.BannerBean;
import com.zenvirio.mars.bean.IndexNewStepBean;
import com.zenvirio.mars.bean.IndexStepBean;
import com.zenvirio.mars.bean.MyPageRedPointBean;
import com.zenvirio.mars.bean.NoticeBean2;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.ProjectIndexBean;
import com.zenvirio.mars.bean.SavBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.cachBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.extra.ActionTools2;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.view.BannerView;
import com.zenvirio.mars.view.MarqueeTextView;
import com.zenvirio.mars.view.XListView;
import com.zenvirio.mars.widget.PieProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import luki.x.XParser;
import luki.x.task.AsyncResult;
import luki.x.util.WidgetUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.CacheStore;
import unnamed.ConfirmDialog;
import unnamed.DateUtils;
import unnamed.DbHelper;
import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSON;
import unnamed.NetworkTask;
import unnamed.ResultCode;
import unnamed.UiUtils;
import unnamed.PrefsStore;
import unnamed.Navigator;
import unnamed.InterestCalculator;
import unnamed.DateParser;
import unnamed.UserSession;

/**
 * 推荐界面
 */

public class MyRecommendFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Views of the recommended product card in the list header; refreshProjectCard fills them from
     * recommendProject and hides detailView when there is no product.
     */
    private TextView nameText, rateText, limitText, durationText, bankText, buyButton;
    private View detailView;
    /**
     * 广告条
     */
    private BannerView bannerView;
    /**
     * 新手产品模型
     */
    private ProjectBean recommendProject;
    /**
     * firstRecommendTask is built with the extra true flag and serves only the first recommend
     * request; later requests use recommendTask, picked through firstRecommend in
     * loadRecommendProject.
     */
    private NetworkTask<ProjectBean> firstRecommendTask, recommendTask;
    private NetworkTask<NoticeBean2> noticeTask;
    /**
     * Local database helper that keeps the last recommended product, so onInit can show a card
     * before the network answers.
     */
    private DbHelper dbHelper;
    private ImageView navigationIcon4;
    private TextView navigationTitle1, navigationTitle2, navigationTitle3, navigationTitle4;
    private RelativeLayout navigationLayout1, navigationLayout2, navigationLayout3;
    private TextView tradeTotalText, tradeOrderText, platformDataText;
    private RelativeLayout newStepLayout;
    private View rootView;
    private RadioGroup stepGroup;
    private RadioButton stepButton1, stepButton2, stepButton3;
    private View stepOneView, stepTwoView, stepThreeView, stepZeroView;
    /**
     * Empty ProjectBean used as the query object: findFirst in onInit and delete in
     * loadRecommendProject both match against it.
     */
    private ProjectBean projectQuery;
    private XListView listView;
    /**
     * Banner网络请求
     */
    private NetworkTask<List<BannerBean>> bannerTask;
    private float ratio;
    private int offset;
    /**
     * 加息
     */
    private TextView subsidyText;
    private NetworkTask<List<BankResultBean.BankBean>> bankCardTask;
    /**
     * 浮窗广告
     */
    private NetworkTask<SavBean> floatWindowTask;
    private LinearLayout noticeLayout, floatLayout;
    /**
     * 开始弹窗广告
     */
    private ImageView startAdImage;
    /**
     * 上次弹窗id
     */
    private CacheStore cacheStore;
    private TextView tagText;
    private MarqueeTextView noticeText;
    private ImageView pointIcon1, pointIcon2, pointIcon3, pointIcon4;
    private View lineView;
    private ImageView navigationIcon1, navigationIcon2, navigationIcon3;
    /**
     * Milliseconds until the recommended product goes on sale, set in refreshProjectCard; any
     * value above zero sends the buy button to the product entry page instead of buying, and the
     * card timer's onFinish sets it back to 0.
     */
    long countdownMillis;
    /**
     * The one timer behind the card's buy button; refreshProjectCard cancels it before making a
     * new one, and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * 开启界面弹出来的窗以及内容
     */
    Dialog startDialog;
    /**
     * floatAd holds the last ad response; the float image and popup image click handlers read it,
     * so they depend on loadFloatWindow having succeeded once.
     */
    ImageView floatImage;
    SavBean floatAd;
    /**
     * True until the first recommend request is queued; it selects which of the two recommend
     * tasks is used.
     */
    private boolean firstRecommend = true;
    /**
     * Bound bank cards of the logged-in user; set to null when the query fails, and a null or
     * empty list sends the buy button to the second invest screen.
     */
    private List<BankResultBean.BankBean> bankCards = new ArrayList<BankResultBean.BankBean>();
    /**
     * Handler kept apart from the base one so loginSuccess can remove a pending banner reload
     * before posting a new one.
     */
    private Handler loginHandler = new Handler();
    private NoticeBean2.HomepageNoticeBean homepageNotice = null;
    /**
     * Server navigation items; set only when a response has exactly four, and onClick uses them
     * only under that same size check.
     */
    List<NoticeBean2.HomepageNavigationBean> navigationList = null;
    ProjectAdapter projectAdapter = null;
    /**
     * Number font loaded once in onViewReady; it stays null before then, which getView checks
     * before applying it.
     */
    private Typeface numberTypeface = null;
    /**
     * True only right after createView inflated a new root, so onViewReady binds views and
     * listeners once per inflated tree.
     */
    private boolean isViewCreated = false;
    private IndexStepBean indexStep = null;
    /**
     * Latest newcomer step data; null before the first load and after a response with no body.
     */
    private IndexNewStepBean newStep = null;
    /**
     * Product groups from the grouped recommend request; ProjectAdapter flattens them into one
     * list of rows.
     */
    private List<ProjectIndexBean> projectGroups = null;
    /**
     * Kept as one instance so loginSuccess can remove a pending run before posting another.
     */
    private Runnable loadBannerRunnable = new Runnable() {
        @Override
        public void run() {
            loadBanner();
        }
    };


    @Override
    protected void onInit(Bundle bundle) {
        super.onInit(bundle);
        // Everything below runs once per fragment instance, before any view exists; the views
        // these tasks write to are bound later in onViewReady.
        cacheStore = CacheStore.getInstance(context);
        projectQuery = new ProjectBean();
        firstRecommendTask = new NetworkTask<>(context, true);
        recommendTask = new NetworkTask<>(context);
        bannerTask = new NetworkTask<>(context);
        noticeTask = new NetworkTask<>(context);
        dbHelper = XParser.INSTANCE.getDBHelper();
        // The cached product may be null on a first install, in which case refreshProjectCard
        // hides the card until the network result arrives.
        recommendProject = dbHelper.findFirst(projectQuery);
        bankCardTask = new NetworkTask<>(context, true);
        floatWindowTask = new NetworkTask<>(context, true);
        // Registration lets loginSuccess receive tagged events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        // The start-up ad dialog is built once and reused; loadFloatWindow loads the popup image
        // into startAdImage and calls show on it.
        startDialog = new Dialog(context, R.style.edit_AlertDialog_style);
        startDialog.setContentView(R.layout.activity_start_dialog);
        startDialog.setCanceledOnTouchOutside(false);
        Button btn_close = (Button) startDialog.findViewById(R.id.btn_close);
        startAdImage = (ImageView) startDialog.findViewById(R.id.start_img);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDialog.cancel();
            }
        });
        // Window position is set to the origin and pushed back through onWindowAttributesChanged
        // so the dialog sits where its gravity places it.
        WindowManager.LayoutParams params = startDialog.getWindow().getAttributes();
        params.x = 0;//设置x坐标
        params.y = 0;//设置y坐标
        startDialog.onWindowAttributesChanged(params);
    }

    /**
     * 加载用户绑定的银行卡
     */
    private void loadBoundBankCards() {
        // Fills bankCards for the buy button: success replaces the list, failure sets it to null,
        // which onClick treats like having no card.
        Task.queryBindBankCard(bankCardTask, new NetworkTask.ResponseHandler<List<BankResultBean.BankBean>>() {
            @Override
            public void onSuccess(List<BankResultBean.BankBean> banks) {
                bankCards = banks;
            }

            @Override
            public void onComplete(AsyncResult value) {
                // The base completion handling runs only when the result and its payload are
                // present and the code is not TOKEN_INVALID, so an expired token ends the request
                // quietly here.
                if (value != null && value.t != null && ((ExecResult) value.t).code != ResultCode.TOKEN_INVALID) {
                    super.onComplete(value);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                bankCards = null;
            }
        });
    }


    /**
     * 加载弹窗和浮窗广告
     */
    private void loadFloatWindow() {
        // On success stores the ad response in floatAd and decides whether the popup dialog and
        // the floating image appear; the "0" argument is passed as given.
        Task.getFloatWindow(floatWindowTask, "0", new NetworkTask.ResponseHandler<SavBean>() {
            @Override
            public void onSuccess(SavBean savBean) {
                floatAd = savBean;
                cachBean bean = new cachBean();
                // For a logged-in user a popup with position 0 is shown on every successful load,
                // with no once-a-day check.
                if (UserSession.isLoggedIn()) {//登录成功
                    if (floatAd.getsAdvPopup() != null && floatAd.getsAdvPopup().getPos() == 0) {
                        Glide.with(context).load(floatAd.getsAdvPopup().getImg())
                                .placeholder(R.drawable.pop_default).into(startAdImage);
                        startDialog.show();
                    }
                    // A floating ad turns the float layout visible and loads its image; without
                    // one the layout becomes INVISIBLE, so it still keeps its space.
                    if (floatAd.getsAdvSuspend() != null) {
                        String url = floatAd.getsAdvSuspend().getImg();
                        floatLayout.setVisibility(View.VISIBLE);
                        Glide.with(context).load(url).into(floatImage);
                    } else {
                        floatLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // For a logged-out user a popup with position 0 is shown only when the cache
                    // has no record, or the record's popup id or date differs from today's; the
                    // record is then updated. Example: record id "12" with today's date and popup
                    // 12 again today shows nothing; the same popup tomorrow shows and rewrites the
                    // record.
                    if (floatAd.getsAdvPopup() != null) {
                        if (floatAd.getsAdvPopup().getPos() == 0) {
                            UserSession.getPopId();
                            if (cacheStore.get("MyRecommendFragment") != null) {
                                cachBean bean1 = (cachBean) cacheStore.get("MyRecommendFragment");
                                if (!bean1.getPopId().equals(floatAd.getsAdvPopup().getId() + "")
                                        || !bean1.getPopDate().equals(DateUtils.getCurrentDate())) {
                                    bean.setPopId(floatAd.getsAdvPopup().getId() + "");
                                    bean.setPopDate(DateUtils.getCurrentDate());
                                    cacheStore.put("MyRecommendFragment", bean);
                                    Glide.with(context).load(floatAd.getsAdvPopup().getImg())
                                            .placeholder(R.drawable.pop_default).into(startAdImage);
                                    startDialog.show();
                                }
                            } else {
                                bean.setPopId(floatAd.getsAdvPopup().getId() + "");
                                bean.setPopDate(DateUtils.getCurrentDate());
                                cacheStore.put("MyRecommendFragment", bean);
                                String str = floatAd.getsAdvPopup().getImg();
                                Glide.with(context).load(floatAd.getsAdvPopup().getImg())
                                        .placeholder(R.drawable.pop_default).into(startAdImage);
                                startDialog.show();
                            }
                        }
                    } else {
                        // With no popup, the stored entry is replaced by an empty string, which
                        // counts as no record.
                        cacheStore.put("MyRecommendFragment", "");
                    }
                    if (floatAd.getsAdvSuspend() != null) {
                        String url = floatAd.getsAdvSuspend().getImg();
                        floatLayout.setVisibility(View.VISIBLE);
                        // The logged-out branch loads the floating image without animation and
                        // with an error drawable, unlike the logged-in branch above.
                        Glide.with(context).load(url).dontAnimate().error(R.drawable.qq).into(floatImage);
                    } else {
                        floatLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onComplete(AsyncResult value) {
                // Same rule as in loadBoundBankCards: base completion is skipped for a missing
                // result or a TOKEN_INVALID code.
                if (value != null && value.t != null && ((ExecResult) value.t).code != ResultCode.TOKEN_INVALID) {
                    super.onComplete(value);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed ad load leaves the bound card list as it is.
            }
        });
    }


    @Override
    protected void setupTitleBar(BaseActivity activity) {
        // The home tab shows no back button, title or right button in the host's title bar.
        activity.setLeftVisible(false);
        activity.setTitle("");
        activity.setRightVisible(false);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // rootView is inflated once and reused; later calls return the same tree with
        // isViewCreated false, so onViewReady does not bind it twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_recomend, null);
            isViewCreated = true;
        } else {
            isViewCreated = false;
        }
        // A view can have only one parent, so the reused root is detached from its previous
        // container before being returned; adding it again while attached would throw
        // IllegalStateException.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;

    }

    @Override
    protected void onViewReady(View v) {
        // Binding runs only for a freshly inflated root; the loads and the lucky-money check after
        // this block run on every call.
        if (isViewCreated) {
            isViewCreated = false;
            numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/dinengschrift-alternate.ttf");

            listView = (XListView) v.findViewById(R.id.xListView);
            listView.setPullDownEnable(true);
            listView.setPullRefreshEnable(true);
            // Pull-to-refresh reruns every load of the page; loadNewRecommend and
            // loadRecommendProject call stopRefresh when they complete, ending the pull state.
            listView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    StatisticBean.onEvent("3", "3");
                    loadBanner();
                    loadNewRecommend();
                    loadNotice();
                    loadNewHomePage();
                    loadRecommendProject();
                    refreshProjectCard();
                }

                @Override
                public void onLoadMore() {
                }
            });
            // Inflated with the list as parent but not attached, so the list's layout params are
            // applied; the list attaches them through addHeaderView and addFooterView.
            View header = LayoutInflater.from(context).inflate(R.layout.fragment_recomend_list_header, listView, false);
            View footer = LayoutInflater.from(context).inflate(R.layout.foot_index, listView, false);
            listView.addHeaderView(header);
            listView.setBackgroundColor(getResources().getColor(R.color.tab_top_bg));
            bannerView = (BannerView) header.findViewById(R.id.recommend_banner);
            bankText = (TextView) header.findViewById(R.id.recommend_bank);
            buyButton = (TextView) header.findViewById(R.id.recommend_right_now);
            noticeText = (MarqueeTextView) header.findViewById(R.id.bar_title);
            noticeLayout = (LinearLayout) header.findViewById(R.id.mine_title);
            noticeLayout.setOnClickListener(this);
            nameText = (TextView) header.findViewById(R.id.recommend_name);
            rateText = (TextView) header.findViewById(R.id.recommend_rate);
            limitText = (TextView) header.findViewById(R.id.recommend_limit);
            durationText = (TextView) header.findViewById(R.id.recommend_text2);
            tagText = (TextView) header.findViewById(R.id.tv_tag);
            subsidyText = (TextView) header.findViewById(R.id.tv_jx);
            header.findViewById(R.id.rel_navigation_2).setOnClickListener(this);
            detailView = header.findViewById(R.id.recommend_detail);
            header.findViewById(R.id.rel_navigation_4).setOnClickListener(this);
            detailView.setOnClickListener(this);
            buyButton.setOnClickListener(this);
            // The float layout lives in the fragment root, not in the list header, so it stays
            // fixed while the list scrolls.
            floatLayout = (LinearLayout) v.findViewById(R.id.fl_float);

            pointIcon1 = (ImageView) header.findViewById(R.id.iv_point_1);
            pointIcon2 = (ImageView) header.findViewById(R.id.iv_point_2);
            pointIcon3 = (ImageView) header.findViewById(R.id.iv_point_3);
            pointIcon4 = (ImageView) header.findViewById(R.id.iv_point_4);

            navigationIcon1 = (ImageView) header.findViewById(R.id.iv_navigation_1);
            navigationIcon2 = (ImageView) header.findViewById(R.id.iv_navigation_2);
            navigationIcon3 = (ImageView) header.findViewById(R.id.iv_navigation_3);
            navigationIcon4 = (ImageView) header.findViewById(R.id.iv_navigation_4);

            navigationTitle1 = (TextView) header.findViewById(R.id.tv_navigation_1);
            navigationTitle2 = (TextView) header.findViewById(R.id.tv_navigation_2);
            navigationTitle3 = (TextView) header.findViewById(R.id.tv_navigation_3);
            navigationTitle4 = (TextView) header.findViewById(R.id.tv_navigation_4);

            // Footer figures are filled by bindPlatformData from the notice response.
            tradeTotalText = (TextView) footer.findViewById(R.id.tv_trade_total);
            tradeOrderText = (TextView) footer.findViewById(R.id.tv_trade_order);
            platformDataText = (TextView) footer.findViewById(R.id.tv_platform_data);

            newStepLayout = (RelativeLayout) header.findViewById(R.id.rel_new_step);

            footer.findViewById(R.id.rel_securtiy).setOnClickListener(this);
            footer.findViewById(R.id.rel_risk).setOnClickListener(this);
            footer.findViewById(R.id.rel_icp).setOnClickListener(this);
            // The adapter reads projectGroups directly; it shows no rows until loadNewRecommend
            // stores a list and notifies it.
            projectAdapter = new ProjectAdapter();
            listView.setAdapter(projectAdapter);
            listView.addFooterView(footer);
            listView.setOnItemClickListener(this);

            header.findViewById(R.id.rel_navigation_1).setOnClickListener(this);
            header.findViewById(R.id.rel_navigation_3).setOnClickListener(this);

            bindStepViews(header);

            floatImage = findView(R.id.jx_img);
            // The floating ad's url field carries a JSON string; it is parsed into ActionTools
            // only when it is non-empty and contains "http", and an islogin of "1" sends
            // logged-out users to login instead of the page.
            floatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floatAd.getsAdvSuspend() != null) {
                        if (!org.apache.http.util.TextUtils.isEmpty(floatAd.getsAdvSuspend().getUrl()) && floatAd.getsAdvSuspend().getUrl().contains("http")) {
                            ActionTools actionTools = parseActionTools(floatAd.getsAdvSuspend().getUrl());
                            if (actionTools.islogin.equals("1")) {
                                if (!UserSession.isLoggedIn()) {
                                    Navigator.openLogin(context, false, true);
                                } else {
                                    Navigator.openWebPage(context, parseActionTools(floatAd.getsAdvSuspend().getUrl()).url);
                                }
                            } else {
                                Navigator.openWebPage(context, parseActionTools(floatAd.getsAdvSuspend().getUrl()).url);
                            }
                        }
                    }
                }
            });

            // Clicking the popup image runs the action built from the popup's act and ext values,
            // then closes the dialog.
            startAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTools2.toAction(floatAd.getsAdvPopup().getAct(), floatAd.getsAdvPopup().getExt()).doAction();
                    startDialog.cancel();
                }
            });

        }
        // These run every time onViewReady is called, while onResume covers the remaining loads.
        loadBanner();
        loadRecommendProject();
        refreshProjectCard();
        // show lucky money
        PrefsStore prefs = PrefsStore.getDefault();
        // green_hand_key defaults to false and is set to true only by the delayed runnable below;
        // the stored version code defaults to -1, so any real version counts as newer on a first
        // run.
        boolean isFirstShow = prefs.get("green_hand_key", false);
        int lastShowVersionCode = prefs.get("config_versoncode_key", -1);

        String currentVersionCode = InterestCalculator.getVersionCode(context);
        // After an upgrade with the flag already set, the flag is replaced by the login state, so
        // a logged-out user sees the lucky-money dialog again. Example: version 21 over stored 20,
        // logged out: 21 is stored, isFirstShow becomes false, and the dialog is posted. A version
        // string that is not a number makes parseInt throw NumberFormatException.
        if (isFirstShow && Integer.parseInt(currentVersionCode) > lastShowVersionCode) {
            prefs.put("config_versoncode_key", Integer.parseInt(currentVersionCode));

            isFirstShow = UserSession.isLoggedIn();
        } else if (Integer.parseInt(currentVersionCode) > lastShowVersionCode) {
            prefs.put("config_versoncode_key", Integer.parseInt(currentVersionCode));
        }

        // The dialog is posted one second later and only for a logged-out user; its runnable sets
        // the flag, which also lets refresh() start loading ads.
        if (!isFirstShow && !UserSession.isLoggedIn()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    showLuckyMoneyDialog();
                    PrefsStore.getDefault().put("green_hand_key", true);

                }
            };
            handler.postDelayed(r, 1000);
        }
    }

    /**
     * 新手引导的三个步骤
     */
    private void bindStepViews(View header) {
        // Binds the three step buttons and four step panels of the newcomer card;
        // updateNewStepView decides which panel shows.
        stepButton1 = (RadioButton) header.findViewById(R.id.rb_1);
        stepButton2 = (RadioButton) header.findViewById(R.id.rb_2);
        stepButton3 = (RadioButton) header.findViewById(R.id.rb_3);

        stepOneView = header.findViewById(R.id.rel_one_step);
        stepTwoView = header.findViewById(R.id.rel_two_step);
        stepThreeView = header.findViewById(R.id.rel_three_step);
        stepZeroView = header.findViewById(R.id.rel_zoeo_step);

        // Step 1 always shows. Steps 2 and 3 open only when newStep is loaded, its current step is
        // not 1 and the per-user preference "first_check_ticket_" plus the user id holds "true";
        // otherwise the button is unchecked and, where the step data exists, the card falls back
        // to step 1.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == stepButton1) {
                    updateNewStepView(newStep, 1);
                } else if (v == stepButton2) {
                    if (newStep != null) {
                        if (newStep.getCurrentStep() == 1) {
                            // A RadioButton checks itself on click before this listener runs, so a
                            // refused step has to be unchecked here.
                            stepButton2.setChecked(false);
                        } else {
                            String str = PrefsStore.getDefault().get("first_check_ticket_" + UserSession.getUserId(), "");
                            if (!TextUtils.isEmpty(str) && str.equals("true")) {
                                updateNewStepView(newStep, 2);
                            } else {
                                stepButton2.setChecked(false);
                                updateNewStepView(newStep, 1);
                            }
                        }
                    } else {
                        stepButton2.setChecked(false);
                    }
                }
                else if (v == stepButton3) {
                    if (newStep != null) {

                        if (newStep.getCurrentStep() == 1) {
                            stepButton3.setChecked(false);

                        } else {
                            String str = PrefsStore.getDefault().get("first_check_ticket_" + UserSession.getUserId(), "");
                            if (!TextUtils.isEmpty(str) && str.equals("true")) {
                                updateNewStepView(newStep, 3);
                            } else {
                                stepButton3.setChecked(false);
                                updateNewStepView(newStep, 1);
                            }
                        }
                    } else {
                        stepButton3.setChecked(false);
                    }
                }
            }
        };

        stepButton1.setOnClickListener(l);
        stepButton2.setOnClickListener(l);
        stepButton3.setOnClickListener(l);
    }

    private ActionTools parseActionTools(String url) {
        // Gson parses the whole string into ActionTools; malformed JSON throws
        // JsonSyntaxException, and a null string returns null.
        Gson gson = new Gson();
        ActionTools actionTools = gson.fromJson(url, new TypeToken<ActionTools>() {
        }.getType());
        return actionTools;

    }

    private void loadNotice() {
        // The notice response also carries the navigation tiles and platform figures, so this one
        // request feeds three parts of the page.
        Task.getNotice(noticeTask, 3L, new NetworkTask.ResponseHandler<NoticeBean2>() {

            @Override
            public void onSuccess(NoticeBean2 notice) {
                if (notice != null) {
                    homepageNotice = notice.getHomepageNotice();
                    noticeLayout.setVisibility(View.VISIBLE);
                    // A notice with empty content leaves the bar visible with its previous text;
                    // only a missing notice hides it.
                    if (homepageNotice != null && !TextUtils.isEmpty(homepageNotice.getContent())) {
                        noticeText.setText(homepageNotice.getContent());
                    } else if (homepageNotice == null) {
                        noticeLayout.setVisibility(View.GONE);
                    }
                    setNavigationItems(notice.getHomepageNavigation());
                    bindPlatformData(notice.getHomepagePlatformData());
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    private void loadNewHomePage() {
        // A fresh task is created per call, so overlapping loads do not share a task.
        Task.getNewHomePage(new NetworkTask<IndexNewStepBean>(context), new NetworkTask.ResponseHandler<IndexNewStepBean>() {
            @Override
            public void onSuccess(final IndexNewStepBean n) {
                // newStep is replaced even by a null result, which also hides the step card; pos 0
                // asks updateNewStepView for the server's current step.
                newStep = n;
                if (n != null) {
                    newStepLayout.setVisibility(View.VISIBLE);
                    Log.i("IndexNewStepBean", JSON.toJSONString(n));
                    updateNewStepView(newStep, 0);
                } else {
                    newStepLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the card is hidden, but newStep keeps its last value and
                // onHiddenChanged can still redraw from it.
                super.onFailure(errorCode, errorMessage);
                newStepLayout.setVisibility(View.GONE);
            }

            @Override
            protected void showError(String message) {
                super.showError(message);
            }
        });
    }

    /**
     * pos不大于0时显示当前步骤
     */
    private void updateNewStepView(final IndexNewStepBean step, int pos) {
        // A null step leaves the card as it is. The task shown is the first in the list whose step
        // equals pos and may stay null; pos values other than 1, 2 or 3 only reset the first
        // button.
        if (step != null) {
            List<IndexNewStepBean.TaskListBean> taskList = step.getTaskList();
            IndexNewStepBean.TaskListBean taskListBean = null;
            if (pos <= 0) {
                pos = step.getCurrentStep();
            }
            if (taskList != null && !taskList.isEmpty()) {
                for (int i = 0; i < taskList.size(); i++) {
                    IndexNewStepBean.TaskListBean bean = taskList.get(i);
                    if (bean.getStep() == pos) {
                        taskListBean = bean;
                        break;
                    }
                }
            }
            // Button 1 is unchecked first and checked again with the registered text when logged
            // in; otherwise its text comes from the text config's register gift tip when one is
            // set.
            stepButton1.setChecked(false);
            if (UserSession.isLoggedIn()) {
                stepButton1.setText("注册成功");
                stepButton1.setChecked(true);
            } else {
                TextConfigBean t = InterestCalculator.getTextConfig();
                if (t != null) {

                    String str = t.getRegisterGiftTip();

                    if (!TextUtils.isEmpty(str)) {
                        stepButton1.setText("注册送\n" + str);
                    }
                }
            }
            // Step 1 hides all four panels and then shows either the step-one panel with its task
            // or, for a logged-out user, the zero panel whose click opens login.
            if (pos == 1) {
                stepOneView.setVisibility(View.GONE);
                stepTwoView.setVisibility(View.GONE);
                stepThreeView.setVisibility(View.GONE);
                stepZeroView.setVisibility(View.GONE);
                if (UserSession.isLoggedIn()) {
                    stepOneView.setVisibility(View.VISIBLE);
                    stepOneView.setBackgroundResource(R.mipmap.view_num_1);
                    bindStep1(taskListBean);
                } else {
                    stepZeroView.setBackgroundResource(R.drawable.view_transection_bg);
                    stepZeroView.setVisibility(View.VISIBLE);
                    stepZeroView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openLogin(context, false, false);
                        }
                    });
                }
                if (!stepButton2.isChecked()) {
                    stepButton2.setChecked(false);
                }
                if (!stepButton3.isChecked()) {
                    stepButton3.setChecked(false);
                }

                if (!UserSession.isLoggedIn()) {
                    stepButton2.setChecked(false);
                    stepButton3.setChecked(false);
                }

            } else if (pos == 2) {

                // Step 2 needs a matching task and the "first_check_ticket_" preference set to
                // "true"; otherwise it redraws as step 1, and that call never recurses again. A
                // project status above 2 picks the empty background, and a three-task list also
                // checks button 3.
                if (taskListBean != null) {
                    String str = PrefsStore.getDefault().get("first_check_ticket_" + UserSession.getUserId(), "");
                    if (!TextUtils.isEmpty(str) && str.equals("true")) {
                        stepZeroView.setVisibility(View.GONE);
                        stepOneView.setVisibility(View.GONE);
                        stepThreeView.setVisibility(View.GONE);
                        stepTwoView.setVisibility(View.VISIBLE);
                        if (taskListBean.getProjectStatus() > 2) {
                            stepTwoView.setBackgroundResource(R.drawable.view_step2_null);
                        } else {
                            stepTwoView.setBackgroundResource(R.mipmap.view_num_2);
                        }
                        bindStep2(taskListBean);
                        if (taskList.size() == 3) {
                            stepButton3.setChecked(true);
                        }

                        stepButton2.setChecked(true);
                    } else {
                        updateNewStepView(step, 1);

                    }

                } else {
                    // With no step-2 task, button 2 simply mirrors button 3's checked state.
                    if (stepButton3.isChecked()) {
                        stepButton2.setChecked(true);
                    } else {
                        stepButton2.setChecked(false);
                    }
                }

            } else if (pos == 3) {
                // Step 3 follows the same rule as step 2 and checks both later buttons; with no
                // step-3 task only button 3 is unchecked.
                if (taskListBean != null) {
                    String str = PrefsStore.getDefault().get("first_check_ticket_" + UserSession.getUserId(), "");
                    if (!TextUtils.isEmpty(str) && str.equals("true")) {
                        stepOneView.setVisibility(View.GONE);
                        stepTwoView.setVisibility(View.GONE);
                        stepZeroView.setVisibility(View.GONE);
                        stepThreeView.setVisibility(View.VISIBLE);
                        if (taskListBean.getProjectStatus() > 2) {
                            stepThreeView.setBackgroundResource(R.drawable.view_step3_null);
                        } else {
                            stepThreeView.setBackgroundResource(R.mipmap.view_num_3);
                        }
                        bindStep3(taskListBean);
                        stepButton2.setChecked(true);
                        stepButton3.setChecked(true);
                    } else {
                        updateNewStepView(step, 1);

                    }
                } else {
                    stepButton3.setChecked(false);
                }

            }

        }
    }

    /**
     * Fills the step-one panel, clearing title and description when the task has none; the icon
     * loads only when present, and a null task removes the click handler.
     */
    private void bindStep1(final IndexNewStepBean.TaskListBean task) {
        if (task != null) {
            TextView tv_step1_title, tv_step1_subscribe;

            tv_step1_title = (TextView) stepOneView.findViewById(R.id.tv_step1_title);
            tv_step1_subscribe = (TextView) stepOneView.findViewById(R.id.tv_step1_subscibe);
            ImageView iv = (ImageView) stepOneView.findViewById(R.id.iv_step1);
            String title = task.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tv_step1_title.setText(title);
            } else {
                tv_step1_title.setText("");
            }

            String des = task.getDes();
            if (!TextUtils.isEmpty(des)) {
                tv_step1_subscribe.setText(des);
            } else {
                tv_step1_subscribe.setText("");
            }

            String icon = task.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(context).load(icon).into(iv);
            }
            // The click builds an ActionTools from the task's action, project id and url and runs
            // it.
            stepOneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTools actionTools = new ActionTools();
                    actionTools.action = task.getAction();
                    actionTools.id = task.getProjectId();
                    actionTools.url = task.getUrl();
                    actionTools.doAction();
                }
            });
        } else {
            stepOneView.setOnClickListener(null);
        }
    }

    /**
     * Fills the step-two panel; a null task shows placeholder rate and term texts and removes the
     * click handler.
     */
    private void bindStep2(final IndexNewStepBean.TaskListBean task) {
        TextView tv_step2_title, tv_step2_subscribe, tv_step2_add_rate, tv_step2_time;
        TextView tv_two_next;
        tv_step2_title = (TextView) stepTwoView.findViewById(R.id.tv_step2_title);
        tv_step2_subscribe = (TextView) stepTwoView.findViewById(R.id.tv_step2_subscibe);
        tv_step2_add_rate = (TextView) stepTwoView.findViewById(R.id.tv_step2_rate);
        tv_step2_time = (TextView) stepTwoView.findViewById(R.id.tv_step2_rate_hint);
        ImageView iv = (ImageView) stepTwoView.findViewById(R.id.iv_step2);

        tv_two_next = (TextView) stepTwoView.findViewById(R.id.tv_two_next);
        if (task != null) {
            String title = task.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tv_step2_title.setText(title);
            } else {
                tv_step2_title.setText("");
            }
            String des = task.getDes();
            if (!TextUtils.isEmpty(des)) {
                tv_step2_subscribe.setText(des);
            } else {
                tv_step2_subscribe.setText("");
            }
            String rate = task.getRate();
            if (!TextUtils.isEmpty(rate)) {
                tv_step2_add_rate.setText(rate);
            } else {
                tv_step2_add_rate.setText("");
            }
            String durationDes = task.getDurationDes();
            if (!TextUtils.isEmpty(durationDes)) {
                tv_step2_time.setText(durationDes);
            } else {
                tv_step2_time.setText("");
            }

            // State 2 or any icon shows the icon in place of the rate and term texts. The button
            // then reads sold out for state 1 with project status above 2, invest now for state 1
            // otherwise, and go-complete for every other state.
            if (task.getState() == 2 || !TextUtils.isEmpty(task.getIcon())) {
                iv.setVisibility(View.VISIBLE);
                tv_step2_add_rate.setVisibility(View.GONE);
                tv_step2_time.setVisibility(View.GONE);
                String icon = task.getIcon();
                Glide.with(context).load(icon).into(iv);
            } else {
                iv.setVisibility(View.GONE);
                tv_step2_add_rate.setVisibility(View.VISIBLE);
                tv_step2_time.setVisibility(View.VISIBLE);
            }
            //need invest
            if (task.getState() == 1) {

                if (task.getProjectStatus() > 2) {
                    tv_two_next.setText("已售罄");
                } else {
                    tv_two_next.setText("立即投资");
                }
            } else {
                tv_two_next.setText("去完成");
            }

            stepTwoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTools actionTools = new ActionTools();
                    actionTools.action = task.getAction();
                    actionTools.id = task.getProjectId();
                    actionTools.url = task.getUrl();
                    actionTools.doAction();
                }
            });
        } else {
            tv_step2_add_rate.setText("0.00%");
            tv_step2_time.setText("0月期·年化收益率");
            stepTwoView.setOnClickListener(null);
        }
    }

    private void bindStep3(final IndexNewStepBean.TaskListBean task) {


        // Unlike step two, an empty title or description here keeps the panel's previous text.
        TextView tv_step3_title, tv_step3_subscribe, tv_step3_rate, tv_step3_add_rate, tv_three_next;
        tv_step3_title = (TextView) stepThreeView.findViewById(R.id.tv_step3_title);
        tv_step3_subscribe = (TextView) stepThreeView.findViewById(R.id.tv_step3_subscibe);
        ImageView iv = (ImageView) stepThreeView.findViewById(R.id.iv_step3);
        tv_step3_rate = (TextView) stepThreeView.findViewById(R.id.tv_step3_rate);
        tv_step3_add_rate = (TextView) stepThreeView.findViewById(R.id.tv_step3_rate_hint);
        tv_three_next = (TextView) stepThreeView.findViewById(R.id.tv_three_next);
        if (task != null) {
            String title = task.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tv_step3_title.setText(title);
            }
            String des = task.getDes();
            if (!TextUtils.isEmpty(des)) {
                tv_step3_subscribe.setText(des);
            }
            if (task.getState() == 2 || !TextUtils.isEmpty(task.getIcon())) {
                iv.setVisibility(View.VISIBLE);
                tv_step3_rate.setVisibility(View.GONE);
                tv_step3_add_rate.setVisibility(View.GONE);
                String icon = task.getIcon();
                Glide.with(context).load(icon).into(iv);
            } else {
                iv.setVisibility(View.GONE);
                tv_step3_rate.setVisibility(View.VISIBLE);
                tv_step3_add_rate.setVisibility(View.VISIBLE);
            }
            //need invest
            if (task.getState() == 1) {

                if (task.getProjectStatus() > 2) {
                    tv_three_next.setText("已售罄");
                } else {
                    tv_three_next.setText("立即投资");
                }
            } else {
                tv_three_next.setText("去完成");
            }



            stepThreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionTools actionTools = new ActionTools();
                    actionTools.action = task.getAction();
                    actionTools.id = task.getProjectId();
                    actionTools.url = task.getUrl();
                    actionTools.doAction();
                }
            });
        } else {
            stepThreeView.setOnClickListener(null);
        }
    }

    /**
     * Older step layout driven by IndexStepBean. The branches are tested in order, so a step field
     * of 1 wins over any pos: step 1 with pos 3 still shows panel one. Panels two and three show
     * only when their project or task data exists.
     */
    private void updateOldStepView(IndexStepBean step, int pos) {
        if (step != null) {
            stepOneView.setVisibility(View.GONE);
            stepTwoView.setVisibility(View.GONE);
            stepThreeView.setVisibility(View.GONE);
            if (step.getStep() == 1 || pos == 1) {
                stepOneView.setVisibility(View.VISIBLE);
                stepOneView.setBackgroundResource(R.mipmap.view_num_1);
                bindOldStep1(step);
                stepButton1.setChecked(true);
            } else if (step.getStep() == 2 || pos == 2) {
                if (step.getNewUserProject() != null) {
                    stepTwoView.setVisibility(View.VISIBLE);
                    stepTwoView.setBackgroundResource(R.mipmap.view_num_2);
                    bindOldStep2(step);
                }
            } else if (step.getStep() == 3 || pos == 3) {
                if (step.getNewUserTask() != null || step.getNormalProject() != null) {
                    stepThreeView.setVisibility(View.VISIBLE);
                    stepThreeView.setBackgroundResource(R.mipmap.view_num_3);
                    bindOldStep3(step);
                }

            }
        }



    }

    private void bindOldStep1(final IndexStepBean step) {
        TextView tv_step1_title, tv_step1_subscribe;
        tv_step1_title = (TextView) stepTwoView.findViewById(R.id.tv_step1_title);
        tv_step1_subscribe = (TextView) stepTwoView.findViewById(R.id.tv_step1_subscibe);
        // The click opens the fixed task list page when logged in and the login page otherwise.
        stepOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    Navigator.openWebPage(context, "https://wap.lender.example/activity/tasklist");

                } else {
                    Navigator.openLogin(context, false, true);
                }
            }
        });
    }

    private void bindOldStep2(IndexStepBean step) {
        TextView tv_step2_title, tv_step2_subscribe, tv_step2_add_rate, tv_step2_time;

        tv_step2_title = (TextView) stepTwoView.findViewById(R.id.tv_step2_title);
        tv_step2_subscribe = (TextView) stepTwoView.findViewById(R.id.tv_step2_subscibe);
        tv_step2_add_rate = (TextView) stepTwoView.findViewById(R.id.tv_step2_rate);
        tv_step2_time = (TextView) stepTwoView.findViewById(R.id.tv_step2_rate_hint);

        // Title and subtitle come from the new-user project; the rate shows userInterest followed
        // by "%", and a missing project shows placeholder texts with no click handler.
        if (step != null) {
            IndexStepBean.NewUserProjectBean newUserProject = step.getNewUserProject();
            if (newUserProject != null) {
                String title = newUserProject.getMidTitle();
                if (!TextUtils.isEmpty(title)) {
                    tv_step2_title.setText(title);
                }
                String subTitle = newUserProject.getMidSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    tv_step2_subscribe.setText(subTitle);
                }


                final ProjectBean project = newUserProject.getProject();
                if (project != null) {
                    tv_step2_add_rate.setText(project.userInterest + "%");
                    int duration = project.duration;
                    String dateMode = null;
                    // Duration in days picks the term label by the first bound it does not exceed.
                    // Example: 30 passes 20 and stops at 40, giving the one-month label; anything
                    // above 190 gets the plain annual-yield label.
                    if (duration <= 20) {
                        dateMode = "半月期·年化收益率";
                    } else if (duration <= 40) {
                        dateMode = "1月期·年化收益率";
                    } else if (duration <= 70) {
                        dateMode = "2月期·年化收益率";
                    } else if (duration <= 100) {
                        dateMode = "6月期·年化收益率";
                    } else if (duration <= 190) {
                        dateMode = "6月期·年化收益率";
                    } else {
                        dateMode = "年化收益率";
                    }
                    tv_step2_time.setText(dateMode);
                    // The click opens the detail action with the project's id.
                    stepTwoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionTools actionTools = new ActionTools();
                            actionTools.action = ActionTools.ACTION_PROJECT_DETAIL;
                            actionTools.id = project.id;
                            actionTools.doAction();
                        }
                    });
                } else {
                    tv_step2_add_rate.setText("0.00%");
                    tv_step2_time.setText("0月期·年化收益率");
                    stepTwoView.setOnClickListener(null);
                }
            }
        }
    }

    private void bindOldStep3(IndexStepBean step) {
        TextView tv_step3_title, tv_step3_subscribe;

        tv_step3_title = (TextView) stepThreeView.findViewById(R.id.tv_step3_title);
        tv_step3_subscribe = (TextView) stepThreeView.findViewById(R.id.tv_step3_subscibe);
        // Title and description are taken only when taskOrNormal is 0 and a new-user task exists;
        // otherwise the panel keeps its previous text.
        String t = "";
        String s = "";
        int taskOrNormal = step.getTaskOrNormal();
        if (taskOrNormal == 0) {
            IndexStepBean.NewUserTaskBean newUserTask = step.getNewUserTask();
            if (newUserTask != null) {
                t = newUserTask.getTitle();
                s = newUserTask.getDesc();
                final long taskId = newUserTask.getId();
            }
        }
        if (!TextUtils.isEmpty(t)) {
            tv_step3_title.setText(t);
        }
        if (!TextUtils.isEmpty(s)) {
            tv_step3_subscribe.setText(s);
        }
        // The click runs an ActionTools with none of its fields set.
        stepThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTools actionTools = new ActionTools();
                actionTools.doAction();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On showing again, the step card is redrawn from the cached newStep, bank cards and ads
        // reload, and an open start dialog is closed; a later ad response from refresh() can still
        // show it again.
        if (!hidden) {
            updateNewStepView(newStep, 0);
            refresh();
            if (startDialog != null) {
                startDialog.cancel();
            }
        }
        // Banner auto-scroll stops while the tab is hidden and restarts when it shows.
        if (hidden) {
            bannerView.stopAutoScroll();
        } else {
            bannerView.startAutoScroll();
        }
    }

    /**
     * 开售推荐项信息
     */
    @TargetApi(16)
    private void refreshProjectCard() {
        // Draws the recommended product card from recommendProject and, when it is not yet on
        // sale, starts the countdown on the buy button; a null product hides the card.
        if (recommendProject == null) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            nameText.setText(recommendProject.title);
            rateText.setText(String.format("%.2f", recommendProject.userInterest));
            limitText.setText(String.format("%d元起购", recommendProject.moneyMin));
            durationText.setText(Html.fromHtml("期限 " + recommendProject.duration + " 天")); //期限单位为天
            bankText.setText(recommendProject.acceptingBank);
            // A tag name is needed for the tag to show. A positive newPreferential sets the
            // background from WidgetUtils.a, given "tag_" plus that value and the trans drawable,
            // and otherwise a positive buyTimes picks the limit tag.
            if (!org.apache.http.util.TextUtils.isEmpty(recommendProject.tagName)) {
                if (recommendProject.newPreferential > 0) {
                    String s = "tag_" + recommendProject.newPreferential;
                    tagText.setBackgroundResource(WidgetUtils.a(context, R.drawable.trans, "tag_" + recommendProject.newPreferential,
                            WidgetUtils.ResType.DRAWABLE));
                } else {
                    if (recommendProject.buyTimes > 0) {
                        tagText.setBackgroundResource(R.drawable.tag_limit);
                    }
                }
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
            // A subsidy that is empty or the literal "null" hides the extra-rate text; any other
            // value goes through Double.valueOf and throws NumberFormatException when not numeric.
            // Example: userInterest 8.5 with subsidy "1.5" shows "7.00" as the rate and "+1.50%"
            // beside it.
            if (TextUtils.isEmpty(recommendProject.userPlatformSubsidy) || recommendProject.userPlatformSubsidy.equals("null")) {
                subsidyText.setVisibility(View.GONE);
            } else {
                double userPlatformSubsidy = Double.valueOf(recommendProject.userPlatformSubsidy);
                if (userPlatformSubsidy > 0) {
                    subsidyText.setVisibility(View.VISIBLE);
                    subsidyText.setText("+" + String.format(Locale.getDefault(), "%.2f", Double.valueOf(userPlatformSubsidy)) + "%");
                    rateText.setText(String.format(Locale.getDefault(), "%.2f", recommendProject.userInterest - userPlatformSubsidy));
                } else {
                    subsidyText.setVisibility(View.GONE);
                }

            }

            int t = recommendProject.type;
            nameText.setText(recommendProject.title);
            // The old timer is cancelled first so two timers never write to the same button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The countdown is startTime minus the bean's server time, not the device clock.
            // Example: start 10:00:00 with server time 09:58:30 gives 90000 ms. A bean read from
            // the local store counts from the server time it was saved with.
            Date currentDate = new Date(recommendProject.currentSystemTime);
            long start = new Date(recommendProject.startTime).getTime();
            countdownMillis = start - currentDate.getTime();

            // Zero or less means on sale, so the button shows the buy text and background at once.
            if (countdownMillis <= 0) {
                buyButton.setText("");
                buyButton.setText(R.string.buy_now);
                buyButton.setBackgroundResource(R.drawable.btn_recharge_bg_selector);
            }

            if (countdownMillis > 0) {
                // Ticks once a second and splits the remainder into hours, minutes and seconds,
                // each shown two digits wide in red between grey labels. Example: 90000 ms gives 0
                // h, 1 min, 30 s, shown as "00", "01" and "30".
                countDownTimer = new CountDownTimer(countdownMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        long seconds = millisUntilFinished / 1000;
                        long hours = seconds / 3600;
                        long minutes = (seconds - 3600 * hours) / 60;
                        seconds = (seconds - 3600 * hours - 60 * minutes);
                        long hours1 = hours;
                        long min1 = minutes;
                        if (hours1 < 10) {
                            String str = "0" + hours;
                            hours1 = Long.parseLong(str);
                        }
                        if (min1 < 10) {
                            String str = "0" + minutes;
                            min1 = Long.parseLong(str);
                        }
                        String htmlcontent = null;
                        String htmlcontent1 = null;
                        String htmlcontent2 = null;
                        String formatResult = "<FONT COLOR='#333333'>距开售还有 </FONT>";
                        if (hours1 < 10) {
                            htmlcontent = "<FONT COLOR='#f84b4d'>0" + hours1 + "</FONT>";
                        } else {
                            htmlcontent = "<FONT COLOR='#f84b4d'>" + hours1 + "</FONT>";
                        }
                        String hourFormatResult = "<FONT COLOR='#333333'>小时 </FONT>";

                        if (min1 < 10) {
                            htmlcontent1 = "<FONT COLOR='#f84b4d'>0" + min1 + "</FONT>";
                        } else {
                            htmlcontent1 = "<FONT COLOR='#f84b4d'>" + min1 + "</FONT>";
                        }
                        String minFormatResult = "<FONT COLOR='#333333'>分 </FONT>";

                        if (seconds < 10) {
                            htmlcontent2 = "<FONT COLOR='#f84b4d'>0" + seconds + "</FONT>";
                        } else {
                            htmlcontent2 = "<FONT COLOR='#f84b4d'>" + seconds + "</FONT>";
                        }

                        String secondFormatResult = "<FONT COLOR='#333333'>秒</FONT>";

                        String finalResult = formatResult + htmlcontent + hourFormatResult + htmlcontent1 + minFormatResult + htmlcontent2 + secondFormatResult;
                        buyButton.setText(Html.fromHtml(finalResult));
                        buyButton.setBackgroundResource(R.drawable.shape_resource_registe_bg);

                    }

                    @Override
                    public void onFinish() {
                        buyButton.setBackgroundResource(R.drawable.btn_recharge_bg_selector);
                        buyButton.setText("立即购买");
                        countdownMillis = 0;
                    }
                }.start();

            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Bank cards load only for a logged-in user; ads load only once green_hand_key is true,
        // which the lucky-money runnable in onViewReady sets.
        if (UserSession.isLoggedIn()) {
            loadBoundBankCards();
        }

        if (PrefsStore.getDefault().get("green_hand_key", false)) {
            loadFloatWindow();
        }
    }

    /**
     * 首页分组标的列表
     */
    private void loadNewRecommend() {
        // Loads the product groups behind the list rows; success replaces projectGroups and
        // notifies the adapter, and completion ends any pull-to-refresh.
        Log.i("loadNewRecommend", "===loadNewRecommend=====");
        Task.getNewRecommendProject(new NetworkTask<>(context), new NetworkTask.ResponseHandler<List<ProjectIndexBean>>() {
            @Override
            public void onSuccess(List<ProjectIndexBean> list) {
                Log.i("onSuccess", "=====" + JSON.toJSONString(list));
                projectGroups = list;
                if (projectAdapter != null) {
                    projectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete(AsyncResult value) {
                super.onComplete(value);
                listView.stopRefresh();
            }
        });
    }

    private void loadRecommendProject() {
        // The first call uses the task built with the true flag, later calls the other one. The
        // flag flips as soon as the request is queued, whatever its outcome.
        Task.recommend(firstRecommend ? firstRecommendTask : recommendTask, new NetworkTask.ResponseHandler<ProjectBean>() {
            @Override
            public void onSuccess(ProjectBean projectBean) {
                recommendProject = projectBean;
                // Every stored row matching the empty query is deleted before the new product is
                // saved, so the local store keeps the latest product for the next onInit.
                dbHelper.delete(projectQuery);
                dbHelper.save(projectBean);
                refreshProjectCard();
            }

            @Override
            public void onComplete(AsyncResult value) {
                super.onComplete(value);
                listView.stopRefresh();

            }
        });
        firstRecommend = false;
    }

    /**
     * 请求Banner数据
     */
    private void loadBanner() {
        // Loads banner data and hands the whole list to the banner view; 3 is passed to the
        // request as given.
        Task.bannerList(bannerTask, 3, new NetworkTask.ResponseHandler<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> bannerList) {
                List<String> titles = new ArrayList<>();
                for (BannerBean bannerBean : bannerList) {
                    if (!TextUtils.isEmpty(bannerBean.getTitle())) {
                        titles.add(bannerBean.getTitle());
                    }
                }
                bannerView.setData(bannerList);
                UiUtils.dipToPx(context, 5);
                if (bannerList != null && bannerList.isEmpty()) {
                }
            }

            @Override
            public void onComplete(AsyncResult value) {
                super.onComplete(value);
            }
        });
    }

    private void loadRedPoint() {
        // Shows the third tile's point icon when the response flags a new-user task, and hides it
        // otherwise.
        Task.getIsShowRedPointInMyPage(new NetworkTask<>(context), new NetworkTask.ResponseHandler<MyPageRedPointBean>() {
            @Override
            public void onSuccess(MyPageRedPointBean redPointBean) {
                if (redPointBean.isNewUserTaskRedPoint()) {
                    pointIcon3.setVisibility(View.VISIBLE);
                } else {
                    pointIcon3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(AsyncResult value) {
                super.onComplete(value);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String url = "";
        // Footer entries open the same safety page at positions 0, 1 and 2; the notice bar opens
        // its jump url only when one is set.
        switch (v.getId()) {
            case R.id.rel_securtiy:
                url = "https://wap.lender.example/client/safety?position=0";
                Navigator.openWebPage(context, url);
                break;
            case R.id.rel_risk:
                url = "https://wap.lender.example/client/safety?position=1";
                Navigator.openWebPage(context, url);
                break;
            case R.id.rel_icp:
                url = "https://wap.lender.example/client/safety?position=2";
                Navigator.openWebPage(context, url);
                break;

            case R.id.mine_title:
                if (homepageNotice != null && !TextUtils.isEmpty(homepageNotice.getJumpUrl())) {
                    Navigator.openWebPage(context, homepageNotice.getJumpUrl());
                }
                break;
            case R.id.rel_navigation_1:
                // Each tile uses the server item at its index only when exactly four items were
                // received; otherwise it opens a fixed default page.
                if (navigationList != null && !navigationList.isEmpty() && navigationList.size() == 4) {
                    openNavigationUrl(0);
                } else {
                    Navigator.openWebPage(context, "https://www.platform.example/ind/h5/about/novice/novice.html");
                }
                break;
            case R.id.rel_navigation_2:
                if (navigationList != null && !navigationList.isEmpty() && navigationList.size() == 4) {
                    openNavigationUrl(1);
                } else {
                    Navigator.openWebPage(context, "https://wap.lender.example/client/safety");
                }
                break;
            case R.id.rel_navigation_3:
                if (navigationList != null && !navigationList.isEmpty() && navigationList.size() == 4) {
                    openNavigationUrl(2);
                } else {
                    Navigator.openWebPage(context, "https://wap.lender.example/activity/tasklist");
                }
                break;
            case R.id.rel_navigation_4:
                if (navigationList != null && !navigationList.isEmpty() && navigationList.size() == 4) {
                    openNavigationUrl(3);
                } else {
                    url = "https://web.lender.example/investFriend/views/investIndex.html";
                    Navigator.openWebPage(context, url);
                }
                break;

            // Opens the product entry page and records two analytics events with the product id.
            case R.id.recommend_detail:
                Navigator.openProjectEntry(context, recommendProject);
                StatisticBean.onEvent("5", "1", recommendProject.id);
                MobclickAgent.onEvent(context, "check");
                break;

            case R.id.recommend_right_now:
                StatisticBean.onEvent("4", "1", recommendProject.id);

                // Sold out means the smaller of the purchase limit and the available amount is 0,
                // where a limit of 0 counts as no limit. Example: moneyMax 0 with able 5000 gives
                // 5000 and goes on; moneyMax 1000 with able 0 gives 0 and shows the sold-out
                // toast.
                if (Math.min(recommendProject.moneyMax == 0 ? recommendProject.able : recommendProject.moneyMax, recommendProject.able) == 0) {
                    UiUtils.showToast("该产品已售罄");
                    return;
                }

                // Logged-out users go to the product entry page while the sale has not started and
                // to login once it has.
                if (!UserSession.isLoggedIn()) {
                    if (countdownMillis > 0) {
                        ProjectBean bean = recommendProject;
                        Navigator.openProjectEntry(context, bean);
                    } else {
                        Navigator.openLogin(context, false, true);
                    }
                    return;
                }
                Bundle bundle = new Bundle();

                // With at least one bound card, a product not yet on sale opens its entry page and
                // one on sale opens the invest screen with the product under "_SER_DATA". A null
                // or empty card list reaches the same countdown check below but ends on the second
                // invest screen.
                if (bankCards != null) {
                    MobclickAgent.onEvent(context, "homebuynow");
                    if (bankCards.size() > 0) {
                        if (countdownMillis > 0) {
                            Navigator.openProjectEntry(context, recommendProject);
                            return;
                        }

                        bundle.putSerializable("_SER_DATA", recommendProject);
                        Navigator.openInvestWithBundle(context, bundle);
                        return;
                    }
                }
                if (countdownMillis > 0) {
                    Navigator.openProjectEntry(context, recommendProject);
                    return;
                }
                bundle.putSerializable("_SER_DATA", recommendProject);
                Navigator.openInvestNew2WithBundle(context, bundle);
                break;

        }
    }

    private void openNavigationUrl(int position) {
        // Reads the item's ext JSON with fastjson; the url is taken only when the raw text
        // contains "url" and the value is a non-empty string. A non-string value makes the cast
        // throw ClassCastException.
        NoticeBean2.HomepageNavigationBean n = navigationList.get(position);
        String ext = n.getExt();
        if (!TextUtils.isEmpty(ext)) {
            JSONObject jobj = JSONObject.parseObject(ext);
            if (ext.contains("url")) {
                String str = (String) jobj.get("url");
                if (!TextUtils.isEmpty(str)) {
                    Navigator.openWebPage(context, str);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These loads and the pop-up run on every resume, which is when the tab shows again. The
        // banner and the card are loaded in onViewReady.
        loadNotice();
        loadNewHomePage();
        loadNewRecommend();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInit and stops the card timer; timers started by list
        // rows are not held in fields.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    @Subscriber(tag = "login_success")
    private void loginSuccess(String s) {
        // Only the payload "001" triggers a reload. Removing the pending runnable before posting
        // collapses events within 800 ms into one load. Example: two events 300 ms apart give one
        // banner load 800 ms after the second.
        if (s.equals("001")) {
            loginHandler.removeCallbacks(loadBannerRunnable);
            loginHandler.postDelayed(loadBannerRunnable, 800);
        }

    }

    @Override
    protected boolean isMainTab() {
        return true;
    }

    private void setNavigationItems(List<NoticeBean2.HomepageNavigationBean> items) {
        // A list without exactly four items is ignored, leaving the previous tiles and
        // navigationList in place; item i fills tile i + 1.
        if (items != null && !items.isEmpty() && items.size() == 4) {
            navigationList = null;
            navigationList = items;
            for (int i = 0; i < items.size(); i++) {
                NoticeBean2.HomepageNavigationBean item = items.get(i);
                switch (i) {
                    case 0:
                        bindNavigationItem(navigationTitle1, item.getTitle(), navigationIcon1, item.getImage(), item.isRedPoint());
                        setPointVisible(pointIcon1, item.isRedPoint());
                        break;
                    case 1:
                        bindNavigationItem(navigationTitle2, item.getTitle(), navigationIcon2, item.getImage(), item.isRedPoint());
                        setPointVisible(pointIcon2, item.isRedPoint());
                        break;

                    case 2:
                        bindNavigationItem(navigationTitle3, item.getTitle(), navigationIcon3, item.getImage(), item.isRedPoint());
                        setPointVisible(pointIcon3, item.isRedPoint());
                        break;

                    case 3:
                        bindNavigationItem(navigationTitle4, item.getTitle(), navigationIcon4, item.getImage(), item.isRedPoint());
                        setPointVisible(pointIcon4, item.isRedPoint());
                        break;
                }
            }
        }
    }

    private void bindNavigationItem(TextView titleTextView, String title, ImageView imgView, String icUrl, boolean setPointVisible) {
        titleTextView.setText(title);
        // The icon path is appended to a fixed image host. A red point makes the icon fade
        // forever, and clearAnimation stops an earlier fade when the point goes away.
        Glide.with(this).load("https://image.lender.example/" + icUrl).placeholder(R.mipmap.icon_index_task).into(imgView);
        if (setPointVisible) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_1);
            animation.setRepeatCount(Animation.INFINITE);
            imgView.startAnimation(animation);
        } else {
            imgView.clearAnimation();
        }
    }

    private void bindPlatformData(NoticeBean2.HomepagePlatformDataBean pfd) {
        if (pfd != null) {
            // The number font is applied only here; before onViewReady it is null and setTypeface
            // falls back to the default font.
            tradeTotalText.setTypeface(numberTypeface);
            tradeOrderText.setTypeface(numberTypeface);
            tradeTotalText.setText(pfd.getTotalInvestAmount());
            tradeOrderText.setText(pfd.getTotalInvestCount());
            // The operation description is rendered as HTML, so tags in the server text become
            // styling.
            platformDataText.setText(Html.fromHtml(pfd.getOperationDescription()));
        }
    }

    private void setPointVisible(View pointView, boolean setPointVisible) {
    }

    private void showLuckyMoneyDialog() {

        // The dialog is shown before its content is set through the window, so the view lookups
        // below happen after show.
        final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(R.layout.dialog_lucky_money);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        final ImageView openView = (ImageView) dialogWindow.findViewById(R.id.iv_open);
        final TextView registeView = (TextView) dialogWindow.findViewById(R.id.tv_has_registe);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registered text opens login and closes the dialog; the open image plays the
                // turn animation, which closes the dialog when it ends.
                if (v.getId() == R.id.tv_has_registe) {
                    Navigator.openLogin(context, false, true);
                    dialog.dismiss();
                } else {
                    playRotateAnimation(dialog, openView);
                }

            }
        };
        openView.setOnClickListener(clickListener);
        registeView.setOnClickListener(clickListener);
    }

    private void playRotateAnimation(final Dialog dialog, ImageView view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

        }
        final int radius = 20;
        Path path = new Path();
        path.addCircle(view.getX(), view.getY(), radius, Path.Direction.CW);
        AnimatorSet animatorSet = new AnimatorSet();

        // Turns the image about its Y axis from 0 to 360 degrees and repeats once. The set's 1000
        // ms duration applies to the child, so the two turns take about two seconds before
        // onAnimationEnd.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotationY", 0.0F, 360F);
        objectAnimator.setRepeatCount(1);
        animatorSet.playTogether(objectAnimator);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ((MainActivity) getActivity()).setGreenHandVisibility(View.VISIBLE);
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Pager adapter whose items are fresh inflations of the two-step layout; setStep stores the
     * data and notifies the pager.
     */
    class StepPagerAdapter extends PagerAdapter {

        private IndexStepBean step = null;

        public void setStep(IndexStepBean step) {
            this.step = step;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A fixed count of 10000 pages lets the pager scroll through many copies of the same
            // layout.
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity comparison matches a page
            // to its key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View stepView = LayoutInflater.from(context).inflate(R.layout.item_index_two_steps, null);
            container.addView(stepView);
            return stepView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    class ProjectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Sums the sizes of the groups that are non-null and non-empty. Example: groups of
            // sizes 2, null and 3 give 5 rows.
            int count = 0;
            if (projectGroups != null && !projectGroups.isEmpty()) {
                for (ProjectIndexBean bean : projectGroups) {
                    if (bean != null && bean.getProjectList() != null && !bean.getProjectList().isEmpty()) {
                        count += bean.getProjectList().size();
                    }
                }
            }
            Log.i("infos", count + "count");
            return count;
        }

        @Override
        public Object getItem(int i) {
            // 按分组依次扣减，定位到对应分组中的标的
            if (projectGroups != null && !projectGroups.isEmpty()) {
                // Walks the groups in order and subtracts each group's size until the index falls
                // inside one. Example: with group sizes 2 and 3, i = 3 skips group 0 (i becomes 1)
                // and returns item 1 of group 1. An index past the total returns null. A null
                // group, or a group whose list is null, adds nothing, as in getCount.
                for (int pos = 0; pos < projectGroups.size(); pos++) {
                    ProjectIndexBean projectIndexBean = projectGroups.get(pos);
                    if (projectIndexBean == null || projectIndexBean.getProjectList() == null) {
                        continue;
                    }
                    if (i < projectIndexBean.getProjectList().size()) {
                        return projectIndexBean.getProjectList().get(i);
                    } else {
                        i -= projectIndexBean.getProjectList().size();
                    }
                }
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Each call inflates a fresh row and does not reuse the passed-in view, so a countdown
            // started below writes only to the row it created.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_new_bid_view, null);
            View rel_title = convertView.findViewById(R.id.rel_title);
            TextView tv_catelogory = (TextView) convertView.findViewById(R.id.tv_catelogory);
            TextView tv_rate, tv_project_name, tv_pencent_addRate, tv_project_num, tv_project_num_hint,
                    tv_yuan, tv_tag1, tv_text9;
            tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_item_name);
            tv_rate = (TextView) convertView.findViewById(R.id.tv_project_item_rate);
            tv_pencent_addRate = (TextView) convertView.findViewById(R.id.tv_add);
            tv_text9 = (TextView) convertView.findViewById(R.id.tv_project_item_time);

            TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            PieProgressBar bar = (PieProgressBar) convertView.findViewById(R.id.ppb_index);
            TextView tv_pencent = (TextView) convertView.findViewById(R.id.tv_pencent);
            tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag_1);
            View ll_pencent = convertView.findViewById(R.id.ll_pencent);

            View ll_count = convertView.findViewById(R.id.ll_countdown_index);
            TextView tv_compute_time = (TextView) convertView.findViewById(R.id.tv_countdown);
            TextView tv_next = (TextView) convertView.findViewById(R.id.tv_next);
            TextView tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag_3);
            TextView tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag_4);

            tv_project_num = (TextView) convertView.findViewById(R.id.tv_remain);
            tv_project_num_hint = (TextView) convertView.findViewById(R.id.tv_remain_hint);
            tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
            View v_new_user = convertView.findViewById(R.id.iv_new_tag);
            View iv_samll_spot = convertView.findViewById(R.id.iv_samll_spot);
            tv_project_num.setVisibility(View.GONE);
            tv_project_num_hint.setVisibility(View.GONE);
            tv_yuan.setVisibility(View.GONE);
            tv_next.setVisibility(View.GONE);

            // Rows 0 and 1 show a section title with the zone name of the group at the same index,
            // and only when that group exists; every other row hides the title.
            if (position == 0 || position == 1) {
                rel_title.setVisibility(View.VISIBLE);
                if (position < projectGroups.size()) {
                    ProjectIndexBean projectIndexBean = projectGroups.get(position);
                    String name = projectIndexBean.getProjectZoneName();
                    if (!TextUtils.isEmpty(name)) {
                        tv_catelogory.setText(name);
                    }
                } else {
                    rel_title.setVisibility(View.GONE);
                }

            } else {
                rel_title.setVisibility(View.GONE);
            }

            if (numberTypeface != null) {
                tv_rate.setTypeface(numberTypeface);
                tv_pencent_addRate.setTypeface(numberTypeface);
                tv_text9.setTypeface(numberTypeface);
                tv_project_num.setTypeface(numberTypeface);
            }

            final ProjectBean project = (ProjectBean) getItem(position);
            // The first row marks a new-user VIP product with its tags and hides the progress
            // block.
            if (position == 0) {
                if (project.newUserVip) {
                    tv_tag1.setVisibility(View.VISIBLE);
                    v_new_user.setVisibility(View.VISIBLE);
                    ll_pencent.setVisibility(View.GONE);
                } else {
                    tv_tag1.setVisibility(View.GONE);
                    v_new_user.setVisibility(View.GONE);
                }
            } else {
                tv_tag1.setVisibility(View.GONE);
                v_new_user.setVisibility(View.GONE);
            }

            tv_project_name.setText(project.title);
            tv_rate.setText(String.format(Locale.getDefault(), "%.2f", project.userInterest) + "%");
            tv_text9.setText(String.format(Locale.getDefault(), " %s", project.duration));
            // A product with a tag name shows the label from getPreferentialTagName; VIP products
            // keep the tag's space but hide it.
            if (!TextUtils.isEmpty(project.tagName)) {
                if (!project.newUserVip) {
                    iv_samll_spot.setVisibility(View.VISIBLE);
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setText(getPreferentialTagName(project.newPreferential));
                } else {
                    tv_tag.setVisibility(View.INVISIBLE);
                    iv_samll_spot.setVisibility(View.INVISIBLE);
                }

            } else {
                tv_tag.setVisibility(View.GONE);
            }

            // Progress rounds half up, but a share strictly between 0 and 1 shows 1%, 100 or more
            // shows 100% with the sold-out button, and 99.x stays at 99 so an unfinished product
            // never reads 100%. Example: 45.6 shows 46 and 99.7 shows 99.
            if (0.0 < project.percent && project.percent < 1.0) {
                tv_pencent.setText("已融资1%");
                bar.setProgress(1);
            } else {
                bar.setProgress((int) project.percent);

                if (project.percent >= 100) {
                    tv_pencent.setText("已融资100%");
                    bar.setProgress(100);
                    tv_next.setText("已售罄");
                    tv_next.setTextColor(Color.parseColor("#cccccc"));
                    tv_next.setBackgroundResource(R.drawable.index_go_to_subscibe_bg);
                } else {

                    double percent = project.percent;
                    int per1 = (int) percent;
                    double percent1 = percent - per1;
                    if (per1 == 99) {
                        tv_pencent.setText("已融资" + per1 + "%");
                        bar.setProgress(per1);
                    } else {
                        if (percent1 < 0.5) {
                            tv_pencent.setText("已融资" + per1 + "%");
                            bar.setProgress(per1);
                        } else {
                            tv_pencent.setText("已融资" + (per1 + 1) + "%");
                            per1++;
                            bar.setProgress(per1);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(project.userPlatformSubsidy) && !project.userPlatformSubsidy.equals("null")) {
                double userPlatformSubsidy = Double.valueOf(project.userPlatformSubsidy);
                if (userPlatformSubsidy > 0) {
                    tv_pencent_addRate.setVisibility(View.VISIBLE);
                    tv_pencent_addRate.setText("+" + String.format(Locale.getDefault(), "%.2f", Double.valueOf(userPlatformSubsidy)) + "%");
                } else {
                    tv_pencent_addRate.setVisibility(View.GONE);
                }


            } else {
                tv_pencent_addRate.setVisibility(View.GONE);
            }
            tv_pencent_addRate.setVisibility(View.GONE);
            // The device clock is used only when it lies between the server time and the start
            // time; otherwise the server time is used. Example: server 09:00, start 10:00, device
            // 09:30 gives 30 minutes; a device at 08:00 gives 60.
            long time = System.currentTimeMillis();
            if (!(time < project.startTime && time >= project.currentSystemTime)) {
                time = project.currentSystemTime;
            }
            Date date1 = new Date(time);
            long startTimeId = new Date(project.startTime).getTime() - date1.getTime();

            // A product already on sale hides the countdown and shows the button, with progress
            // hidden at 0% for products that are not VIP.
            if (startTimeId <= 0) {
                if (!project.newUserVip) {
                    if (project.percent == 0) {
                        ll_pencent.setVisibility(View.GONE);
                    } else {
                        ll_pencent.setVisibility(View.VISIBLE);
                    }
                }

                ll_count.setVisibility(View.GONE);
                tv_next.setVisibility(View.VISIBLE);

            } else {
                ll_pencent.setVisibility(View.GONE);
                ll_count.setVisibility(View.VISIBLE);
                // Each call starts a new one-second timer for this row, formatted as "倒计时"
                // followed by HH:MM:SS.
                new CountDownTimer(startTimeId, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        long seconds = millisUntilFinished / 1000;
                        long hours = seconds / 3600;
                        long minutes = (seconds - 3600 * hours) / 60;
                        seconds = (seconds - 3600 * hours - 60 * minutes);
                        long hours1 = hours;
                        long min1 = minutes;
                        if (hours1 < 10) {
                            String str = "0" + hours;
                            hours1 = Long.parseLong(str);
                        }
                        if (min1 < 10) {
                            String str = "0" + minutes;
                            min1 = Long.parseLong(str);
                        }
                        String htmlcontent = null;
                        String htmlcontent1 = null;
                        String htmlcontent2 = null;
                        String formatResult = "<FONT COLOR='#999999'>倒计时  </FONT>";
                        if (hours1 < 10) {
                            htmlcontent = "<FONT COLOR='#2a2a2a'>0" + hours1 + "</FONT>";
                        } else {
                            htmlcontent = "<FONT COLOR='#2a2a2a'>" + hours1 + "</FONT>";
                        }
                        String hourFormatResult = "<FONT COLOR='#2a2a2a'>:</FONT>";

                        if (min1 < 10) {
                            htmlcontent1 = "<FONT COLOR='#2a2a2a'>0" + min1 + "</FONT>";
                        } else {
                            htmlcontent1 = "<FONT COLOR='#2a2a2a'>" + min1 + "</FONT>";
                        }
                        String minFormatResult = "<FONT COLOR='#2a2a2a'>:</FONT>";

                        if (seconds < 10) {
                            htmlcontent2 = "<FONT COLOR='#2a2a2a'>0" + seconds + "</FONT>";
                        } else {
                            htmlcontent2 = "<FONT COLOR='#2a2a2a'>" + seconds + "</FONT>";
                        }

                        String secondFormatResult = "<FONT COLOR='#2a2a2a'></FONT>";

                        String finalResult = formatResult + htmlcontent + hourFormatResult + htmlcontent1 + minFormatResult + htmlcontent2 + secondFormatResult;
                        tv_compute_time.setText(Html.fromHtml(finalResult));
                        tv_next.setVisibility(View.VISIBLE);

                        // 距开售超过5分钟才允许设置开售提醒
                        boolean flag = false;
                        if (hours > 0) {
                            flag = true;
                        } else {
                            if (minutes > 4) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                        // A subscribable product with no stored subscription for its id shows the
                        // reminder button; one already stored shows the subscribed label.
                        if (project.canSubscribe == 1 && flag) {
                            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                            if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue(project.id + ""))) {
                                tv_next.setText("开售提醒");
                                tv_next.setTextColor(Color.parseColor("#666666"));
                                tv_next.setBackgroundResource(R.drawable.index_go_to_subscibe_bg);
                                tv_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(InterestCalculator.getSubscribeValue(project.id + ""))) {
                                            String confirmText;
                                            // Without alarm permission the dialog asks first with
                                            // allow and deny buttons; pressing allow grants it and
                                            // switches the same dialog to its confirm mode without
                                            // closing it.
                                            if (InterestCalculator.isSubscribeAllowed()) {
                                                confirmDialog.setMode(1);
                                                confirmText = "确定";
                                                confirmDialog.setFirstButton("", null, View.GONE);
                                            } else {
                                                confirmDialog.setMode(2);
                                                confirmDialog.setTitle("示例应用想要访问您的闹钟");
                                                confirmText = "允许";
                                                confirmDialog.setFirstButton("不允许", null, View.VISIBLE);
                                            }
                                            confirmDialog.setSecondButton(confirmText, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!InterestCalculator.isSubscribeAllowed()) {
                                                        InterestCalculator.allowSubscribe();
                                                        confirmDialog.setMode(1);
                                                        confirmDialog.setFirstButton("", null, View.GONE);
                                                        confirmDialog.setSecondButtonText("确定");

                                                    } else {
                                                        // A second press sets an alarm only when the start
                                                        // is still in the future, then stores "true" for the
                                                        // project id so later ticks show the subscribed
                                                        // label.
                                                        String startTime = InterestCalculator.getSubscribeValue(project.id + "");
                                                        Log.i("infos", DateParser.formatDateTime(project.startTime) + "===");
                                                        if (TextUtils.isEmpty(startTime)) {
                                                            long current = System.currentTimeMillis();
                                                            if (project.startTime > current) {
                                                                MyRecommendFragment.this.showToast("设置闹钟");
                                                                InterestCalculator.setAlarm(context, project.remindText + "", project.startTime);
                                                            } else {
                                                                MyRecommendFragment.this.showToast("标的开售时间大于当前时间");
                                                            }

                                                            InterestCalculator.putSubscribe(project.id + "", "true");
                                                            confirmDialog.dismiss();
                                                        } else {
                                                            MyRecommendFragment.this.showToast("闹钟状态为空");
                                                        }
                                                    }
                                                }
                                            });
                                            confirmDialog.show();
                                        }
                                    }
                                });
                            } else {
                                tv_next.setText("已订阅");
                                tv_next.setTextColor(Color.parseColor("#cccccc"));
                                tv_next.setBackgroundResource(R.drawable.index_go_to_subscibe_bg);
                            }
                        } else {
                            // With under five minutes left, or when subscription is not allowed,
                            // the button is replaced by the remaining amount formatted from able.
                            tv_next.setVisibility(View.GONE);
                            tv_project_num.setVisibility(View.VISIBLE);
                            tv_project_num_hint.setVisibility(View.VISIBLE);
                            tv_project_num.setText(UiUtils.formatMoney(project.able));
                            tv_yuan.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFinish() {
                        // At sale time the row switches to its on-sale layout, hiding the
                        // countdown and the remaining amount.
                        ll_count.setVisibility(View.GONE);
                        tv_project_num.setVisibility(View.GONE);
                        tv_project_num_hint.setVisibility(View.GONE);
                        tv_yuan.setVisibility(View.GONE);
                        tv_next.setVisibility(View.VISIBLE);
                        if (project.percent == 0) {
                            ll_pencent.setVisibility(View.GONE);
                        } else {
                            ll_pencent.setVisibility(View.VISIBLE);
                        }
                    }
                }.start();
            }

            // Up to two title tags are shown, the first and second entries; further entries are
            // not displayed.
            if (project.titleTag != null && project.titleTag.length > 0) {
                tv_tag2.setVisibility(View.VISIBLE);
                tv_tag2.setText(project.titleTag[0]);
                if (project.titleTag.length >= 2) {
                    tv_tag3.setVisibility(View.VISIBLE);
                    tv_tag3.setText(project.titleTag[1]);
                } else {
                    tv_tag3.setVisibility(View.GONE);
                }

            } else {
                tv_tag2.setVisibility(View.GONE);
                tv_tag3.setVisibility(View.GONE);
            }

            return convertView;

        }
    }

    private String getPreferentialTagName(int status) {
        // Maps the preferential code to its label; 8 and any code not listed give an empty string.
        String tagName = "";
        switch (status) {
            case 0:
                tagName = "普通";
                break;
            case 1:
                tagName = "新手";
                break;
            case 2:
                tagName = "爆款";
                break;
            case 3:
                tagName = "HOT";
                break;
            case 4:
                tagName = "奖励";
                break;
            case 5:
                tagName = "预售";
                break;
            case 6:
                tagName = "活动";
                break;
            case 7:
                tagName = "加息";
                break;
            case 9:
                tagName = "活期plus";
                break;
        }
        return tagName;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions count the header views, so they are subtracted first. Example: with one
        // header, a click at position 3 opens item 2. A footer click finds no item and does
        // nothing.
        int itemPosition = i - listView.getHeaderViewsCount();
        // 点击头部区域时没有对应的标的
        if (itemPosition < 0) {
            return;
        }
        ProjectBean p = (ProjectBean) projectAdapter.getItem(itemPosition);
        if (p != null) {
            Navigator.openProjectDetail(context, p.title, p.id, p.type);
        }

    }

    private String sampleStepJson() {
        // Returns a fixed sample response for the newcomer step request with current step 1 and
        // one step-1 task.
        return "{\"code\":\"0\",\"result\":{\"currentStep\":1,\"taskList\":[{\"step\":1,\"title\":\"新手任务\",\"des\": \"到期提醒\",\"action\":2,\"url\": \"http://www.platform.example\",\"icon\": \"http://www.platform.example\",\"state\": 0,\"rate\": \"15.00%\",\"projectId\": 321,\"durationDes\": \"一月期，年化收益率\"}]},\"errorType\": 0,\"errorMsg\": \"正常\"}";
    }

    private IndexNewStepBean parseSampleStep() {
        // Parses the sample string into IndexNewStepBean with fastjson, giving step data without a
        // network call.
        return JSON.parseObject(sampleStepJson(), IndexNewStepBean.class);
    }

}
