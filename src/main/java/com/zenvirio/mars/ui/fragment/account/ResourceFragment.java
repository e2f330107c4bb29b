/*
 * Account screen fragment. It shows a pull-to-refresh list whose single header holds the balances,
 * badges, shortcuts and guest login prompt, and it switches between a guest layout and a logged-in
 * layout each time the screen comes back. initLoaders creates most network tasks. createView
 * reuses one inflated view, and initViews wires the header only after a fresh inflation. onResume
 * and onHiddenChanged call refreshUserInfo and post refreshTask, which checks the one-time
 * registration hint and caches the recharge/withdraw hint. refreshUserInfo starts the red-point,
 * account-total and bank-card requests; their callbacks fill totalBean and bankList, which onClick
 * reads later. The popup advert path keeps the last shown advert id and date in CacheStore, so a
 * guest sees the same advert at most once per day.
 */
package com.zenvirio.mars.ui.fragment.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseActivity;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.RecharWithHintBean;
import com.zenvirio.mars.bean.RedPointBean;
import com.zenvirio.mars.bean.SavBean;
import com.zenvirio.mars.bean.TextConfigBean;
import com.zenvirio.mars.bean.TotalBean;
import com.zenvirio.mars.bean.cachBean;
import com.zenvirio.mars.extra.ActionTools2;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.HintToasActivity;
import com.zenvirio.mars.ui.fragment.base.StoneListFragment2;
import com.zenvirio.mars.ui.fragment.base.StonePagerFragment;
import com.zenvirio.mars.view.XImageView;
import com.zenvirio.mars.view.XListView;
import com.zenvirio.mars.view.XTextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.CacheStore;
import unnamed.BankUtils;
import unnamed.DateUtils;
import unnamed.NetworkUtils;
import unnamed.PrefsStore;
import unnamed.ResultCode;
import unnamed.UiUtils;
import unnamed.PopupResultWindow;
import unnamed.TwoButtonDialog;
import unnamed.PhoneCallPopup;
import unnamed.BaseListAdapter;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import unnamed.NetworkTask;
import unnamed.Navigator;
import unnamed.PersonalMessageFragment;
import unnamed.ShareDialog;
import unnamed.WalletDetailFragment2;
import unnamed.UserSession;
import unnamed.InterestCalculator;

/**
 * One click listener serves every header view and dispatches on the view id in onClick. The
 * PopupResultWindow.ResultListener callback onResult has an empty body here.
 */
public class ResourceFragment extends BaseFragment
        implements View.OnClickListener, PopupResultWindow.ResultListener {
    /**
     * Boxed flag that is true only until the first logged-in refreshUserInfo. That first call
     * requests the account total through cachedTotalLoader, and every later call uses totalLoader.
     */
    private Boolean firstLoad = true;
    private XImageView avatarImage;
    private LinearLayout vipLayout;
    /**
     * Snapshot of UserSession.isLoggedIn() taken at the start of each refreshUserInfo call. The
     * other methods query UserSession directly instead of reading this field.
     */
    private boolean isLoggedIn = false;
    private NetworkTask<TotalBean> totalLoader;
    /**
     * Built with the extra true argument and used only for the first account-total request, as
     * chosen by firstLoad.
     */
    private NetworkTask<TotalBean> cachedTotalLoader;
    private TextView messageBadge;
    private TextView couponBadge;
    private NetworkTask<RedPointBean> redPointLoader;
    private LinearLayout walletLayout;
    private LinearLayout walletInLayout;
    private LinearLayout serviceLayout;
    //投资记录
    private LinearLayout investRecordLayout;
    private XTextView phoneText;
    private LinearLayout investingLayout;
    private LinearLayout investLayout;
    private LinearLayout amountLayout;
    private LinearLayout moreLayout;
    private ImageView giftImage;
    private XListView listView;
    private LinearLayout shareLayout;
    private LinearLayout guestLayout;
    private RelativeLayout contentLayout;
    private View fragmentView;
    private TextView totalText;
    private TextView interestText;
    private TextView walletText;
    private XTextView emptyHintText;
    /**
     * Last account totals delivered by getTotal; null until the first success. The click cases
     * that pass its figures to another screen do nothing while it is null.
     */
    private TotalBean totalBean;
    private TextView titleName;
    private TextView bottomTitle;
    private ImageView showIcon;
    private Bundle savedArgs;
    /**
     * Set by createView: true only right after a new inflation. initViews clears it first, so its
     * setup block runs once for each inflated view.
     */
    private boolean needsInit = false;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Holds the popup advert record (a cachBean with id and date) under the key
     * "ResourceFragment"; handleAdvPopup reads and writes it.
     */
    private CacheStore cacheStore;
    private PopupResultWindow shareHelper = null;
    private static final PrefsStore prefs = PrefsStore.getDefault();
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qzoneAppId = "YOUR_QZONE_APP_ID";

    private ImageView resSuspendImage;
    private ImageView waveImage;
    /**
     * Posted with a delay from onResume (200 ms) and onHiddenChanged (500 ms). Both callers remove
     * any pending copy first, so quick repeated calls run it only once.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            checkRegisterHint();
            loadRechargeHint();
        }
    };
    private LinearLayout bankCardLayout;
    private LinearLayout moneyRecordLayout;
    private LinearLayout inviteLayout;
    private LinearLayout balanceLayout;
    private NetworkTask<List<BankResultBean.BankBean>> bankLoader;
    /**
     * Starts empty. It is replaced by the payWayList result on success, or by a new empty list on
     * failure. The withdraw click refuses to go on while it is null or empty, and
     * updateAvatarByGender reads its first card.
     */
    private List<BankResultBean.BankBean> bankList = new ArrayList<>();
    private List<View> viewList;
    private BankResultBean.BankBean selectedBank = null;
    private TextView bottomLineText;
    private TextView configText;
    private ImageView configImage;
    private NetworkTask<SavBean> advLoader;
    /**
     * Latest float-window response, set in handleAdvPopup. The popup image listener and the
     * floating image listener both read it.
     */
    SavBean advBean;
    /**
     * A new cachBean is created on each loadPopupAd call. handleAdvPopup fills it with the advert
     * id and today's date before storing it, or stores it empty when no popup is sent.
     */
    cachBean popCache;

    //邀请好友标题
    private TextView inviteHintText;
    private TextView redBagHintText;
    private ImageView startImage;
    /**
     * Built once by showStartDialog during initViews. handleAdvPopup shows it, and onHiddenChanged
     * cancels it.
     */
    Dialog startDialog;
    /**
     * Parallel to shareLabels. ShareAdapter takes its count from this array, and the position
     * switch in showShareDialog assumes the same order: 0 and 1 are the two WeChat targets, then
     * 2, 3 and 4. The two arrays must keep the same length and order.
     */
    private int[] shareIcons = {R.mipmap.icon_wechat, R.mipmap.icon_wechat_friend,
            R.mipmap.icon_sina, R.mipmap.icon_qq, R.mipmap.icon_qzone};
    private int[] shareLabels = {R.string.wechat_friend, R.string.wechat_friend_circel,
            R.string.sina_weibo, R.string.qq, R.string.qzone};
    private View rootView;
    private RelativeLayout rootLayout;
    private View placeholderView;
    private View headerView;
    private View footerView;
    private View coverView;
    private LinearLayout sectionLayout;
    private NetworkTask<String> stringLoader;
    private String lastText;

    /**
     * 拨打一个电话
     */
    private PhoneCallPopup callPopup = null;

    /**
     * Runs before the views exist and creates the cache, image loader and most network tasks.
     * bankLoader and advLoader are created later, in initViews.
     */
    @Override
    protected void initLoaders(Bundle args) {
        cacheStore = CacheStore.getInstance(context);
        totalLoader = new NetworkTask<TotalBean>(context);
        cachedTotalLoader = new NetworkTask<>(context, true);
        stringLoader = new NetworkTask<String>(context);
        imageLoader = ImageLoader.getInstance();
        redPointLoader = new NetworkTask<>(context);
    }

    @Override
    protected boolean shouldRefreshOnShow() {
        return true;
    }

    /**
     * Only the popup advert request starts here. Account figures load through refreshUserInfo,
     * which onResume and onHiddenChanged call.
     */
    @Override
    protected void loadData() {
        loadPopupAd();
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Hides the host activity's left and right toolbar items and blanks its title each time the
     * base fragment sets up the toolbar.
     */
    @Override
    protected void setupToolbar(BaseActivity activity) {
        // 隐藏主界面的toolbar
        activity.setLeftVisible(false);
        activity.setRightVisible(false);
        activity.setTitle("");
    }

    /**
     * 初始化弹窗广告对话框
     */
    private void showStartDialog() {
        // Builds the advert dialog without showing it; handleAdvPopup later loads the image into
        // startImage and shows it. Touches outside the dialog do not close it, so only the close
        // button or a tap on the image dismisses it.
        startDialog = new Dialog(context, R.style.edit_AlertDialog_style);
        startDialog.setContentView(R.layout.activity_start_dialog);
        startDialog.setCanceledOnTouchOutside(false);
        Button btnClose = (Button) startDialog.findViewById(R.id.btn_close);
        startImage = (ImageView) startDialog.findViewById(R.id.start_img);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The popup entry's act and ext values go to ActionTools2, which builds the action
                // to run; the dialog is then cancelled.
                ActionTools2.toAction(advBean.getsAdvPopup().getAct(),
                        advBean.getsAdvPopup().getExt()).doAction();
                startDialog.cancel();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startDialog.cancel();
            }
        });
        // Sets the window's x/y offsets to zero and applies them through
        // onWindowAttributesChanged, so the dialog sits at its default position without any shift.
        WindowManager.LayoutParams p = startDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.x = 0;
        p.y = 0;
        startDialog.onWindowAttributesChanged(p);
    }

    /**
     * 获取启动图content
     */
    private void loadPopupAd() {
        // 获取启动图状态
        popCache = new cachBean();
        // Requests the float-window data with the argument "2". A success goes to handleAdvPopup,
        // a failure is ignored without any message, and completion passes through the handleResult
        // override below.
        Task.getFloatWindow(advLoader, "2", new NetworkTask.ResponseHandler() {
            @Override
            public void onSuccess(Object data) {
                handleAdvPopup((SavBean) data);
            }

            @Override
            public void onComplete(Object t) {
                handleResult((AsyncResult) t);
            }

            @Override
            public void onFailure(int statusCode, String message) {
            }

            // Decides whether to show the popup and the floating image. Logged-in users get the
            // popup every time the response carries a popup with pos 2, and the cache is not
            // touched. Guests also go through the once-per-day check against CacheStore.
            public void handleAdvPopup(SavBean advBean) {
                ResourceFragment.this.advBean = advBean;

                if (UserSession.isLoggedIn()) {
                    // Only a popup whose pos equals 2 is shown; any other pos leaves the dialog
                    // closed.
                    if (ResourceFragment.this.advBean.getsAdvPopup() != null && ResourceFragment.this.advBean.getsAdvPopup().getPos() == 2) {
                        Glide.with(context)
                                .load(ResourceFragment.this.advBean.getsAdvPopup().getImg())
                                .placeholder(R.drawable.pop_default)
                                .into(startImage);
                        VdsAgent.showDialog(startDialog);
                    }
                    // For logged-in users the floating image always follows the response: it is
                    // visible with the suspend advert image, or gone when none is sent.
                    if (ResourceFragment.this.advBean.getsAdvSuspend() != null) {
                        resSuspendImage.setVisibility(View.VISIBLE);
                        String url = ResourceFragment.this.advBean.getsAdvSuspend().getImg();
                        // 加载网络图片
                        Glide.with(context)
                                .load(url)
                                .into(resSuspendImage);
                        Log.i("IndexNewStepBean", url);
                    } else {
                        resSuspendImage.setVisibility(View.GONE);
                    }
                } else {
                    // Guest branch. Here the floating image is updated only when the response also
                    // carries a popup entry; with no popup, its visibility stays as it was.
                    if (ResourceFragment.this.advBean.getsAdvPopup() != null) {
                        if (ResourceFragment.this.advBean.getsAdvPopup().getPos() == 2) {
                            if (cacheStore.get("ResourceFragment") != null) {
                                // Shows the popup again only when the cached id or date differs.
                                // Example: the cache holds id "15" with today's date. A response
                                // with id 15 today shows nothing; id 16, or id 15 on the next day,
                                // shows the dialog and overwrites the cache.
                                cachBean popBean = (cachBean) cacheStore.get("ResourceFragment");
                                // 判断两个id是否相同,又能判断时间是否相同
                                if (!(advBean.getsAdvPopup().getId() + "").equals(popBean.getPopId()) || !popBean.getPopDate().equals(DateUtils.getCurrentDate())) {
                                    popCache.setPopId(ResourceFragment.this.advBean.getsAdvPopup().getId() + "");
                                    String currentDate = DateUtils.getCurrentDate();
                                    popCache.setPopDate(currentDate);
                                    cacheStore.put("ResourceFragment", popCache);

                                    Glide.with(context)
                                            .load(advBean.getsAdvPopup().getImg())
                                            .placeholder(R.drawable.pop_default)
                                            .into(startImage);
                                    VdsAgent.showDialog(startDialog);
                                }
                            } else {
                                // No cache entry yet, so this is the first popup: the id and date
                                // are stored before the dialog is shown.
                                popCache.setPopId(ResourceFragment.this.advBean.getsAdvPopup().getId() + "");
                                String currentDate = DateUtils.getCurrentDate();
                                popCache.setPopDate(currentDate);
                                cacheStore.put("ResourceFragment", popCache);

                                Glide.with(context)
                                        .load(advBean.getsAdvPopup().getImg())
                                        .placeholder(R.drawable.pop_default)
                                        .into(startImage);
                                VdsAgent.showDialog(startDialog);
                            }
                        }

                        // The guest floating image uses the same rule as the logged-in case, but
                        // only runs inside this popup-present branch.
                        if (ResourceFragment.this.advBean.getsAdvSuspend() != null) {
                            resSuspendImage.setVisibility(View.VISIBLE);
                            String url = ResourceFragment.this.advBean.getsAdvSuspend().getImg();
                            // 加载网络图片
                            Glide.with(context)
                                    .load(url)
                                    .into(resSuspendImage);
                        } else {
                            resSuspendImage.setVisibility(View.GONE);
                        }

                    } else {
                        // With no popup, the empty popCache (null id and date) replaces the stored
                        // entry. The next popup then counts as new, because its id string never
                        // equals null and the date check is skipped by the short-circuit.
                        cacheStore.put("ResourceFragment", popCache);
                    }
                }

            }

            /**
             * 忽略21013错误码
             */
            @Override
            public void handleResult(AsyncResult ar) {
                // Only a result with a non-null payload and a code other than
                // ResultCode.TOKEN_INVALID reaches the default handling. Null results and
                // token-invalid results are dropped silently.
                if (ar != null && ar.t != null) {
                    ExecResult execResult = (ExecResult) ar.t;
                    if (execResult.code != ResultCode.TOKEN_INVALID) {
                        super.handleResult(ar);
                    }
                }
            }
        });
    }

    /**
     * Inflates the layout once and returns the same view on later calls, setting needsInit only
     * for the first inflation.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.newfragment_project_detail, null);
            needsInit = true;
        } else {
            needsInit = false;
        }
        // A reused view may still be attached to its previous container. A view can have only one
        // parent, so it is detached before the fragment returns it.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (parent != null) {
            parent.removeView(fragmentView);
        }
        return fragmentView;
    }

    /**
     * The setup below runs only after a fresh inflation. On reuse the existing listeners, dialog
     * and EventBus registration are kept, so registration happens once per view and matches the
     * single unregister in onDestroy.
     */
    @Override
    protected void initViews(View v) {
        if (needsInit) {
            needsInit = false;
            // Loader for the bank card list, built here with false as its extra argument, unlike
            // the loaders made in initLoaders.
            bankLoader = new NetworkTask<>(context, false);
            //注册EventBus
            EventBus.getDefault().register(this);

            // Built here, after loadPopupAd's declaration, and used only by loadPopupAd.
            advLoader = new NetworkTask<SavBean>(context, true);

            listView = (XListView) v.findViewById(R.id.xListView);
            // Pull refresh starts disabled; refreshUserInfo turns it on only for logged-in users
            // and off again for guests.
            listView.setPullRefreshEnable(false);
            listView.setPullDownEnable(false);
            // A pull reloads user info and the recharge hint. The refresh spinner stops in the
            // account-total handleResult, or right away inside refreshUserInfo when nobody is
            // logged in.
            listView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    refreshUserInfo();
                    loadRechargeHint();
                }

                @Override
                public void onLoadMore() {

                }
            });

            // 使用headView
            headerView = LayoutInflater.from(context).inflate(R.layout.fragment_resource, listView, false);
            // The guest prompt (guestLayout) and its content (contentLayout) are shown for guests
            // and hidden once logged in, by refreshUserInfo.
            guestLayout = (LinearLayout) headerView.findViewById(R.id.parent);
            contentLayout = (RelativeLayout) headerView.findViewById(R.id.rl_content);
            headerView.findViewById(R.id.xt_login).setOnClickListener(this);
            headerView.findViewById(R.id.xt_res).setOnClickListener(this);


            // The header is added before setAdapter, an order older Android ListView versions
            // require. The list itself then serves only as the scroll and pull-refresh container
            // around the header.
            listView.addHeaderView(headerView);
            listView.setAdapter(new BaseListAdapter());


            // 头像
            headerView.findViewById(R.id.mine_avatar_img).setOnClickListener(this);
            //资金汇总布局
            walletLayout = (LinearLayout) headerView.findViewById(R.id.resource_wallet);
            investingLayout = (LinearLayout) headerView.findViewById(R.id.resource_investing);
            investingLayout.setOnClickListener(this);

            investRecordLayout = (LinearLayout) headerView.findViewById(R.id.resource_invest_record);
            avatarImage = (XImageView) headerView.findViewById(R.id.mine_avatar_img);
            phoneText = (XTextView) headerView.findViewById(R.id.xt_phone);
            vipLayout = (LinearLayout) headerView.findViewById(R.id.li_vip);
            serviceLayout = (LinearLayout) headerView.findViewById(R.id.li_kf);
            walletInLayout = (LinearLayout) headerView.findViewById(R.id.resource_wallet_in);
            headerView.findViewById(R.id.resource_wallet_out).setOnClickListener(this);


            amountLayout = (LinearLayout) headerView.findViewById(R.id.ll_amount);
            amountLayout.setOnClickListener(this);
            messageBadge = (TextView) headerView.findViewById(R.id.mesRed);
            couponBadge = (TextView) headerView.findViewById(R.id.jl_red);

            headerView.findViewById(R.id.rl_mesage).setOnClickListener(this);
            totalText = (TextView) headerView.findViewById(R.id.resource_total_text);
            interestText = (TextView) headerView.findViewById(R.id.resource_interest_text);
            walletText = (TextView) headerView.findViewById(R.id.resource_wallet_text);
            showIcon = (ImageView) headerView.findViewById(R.id.icon_show);
            moreLayout = (LinearLayout) headerView.findViewById(R.id.ll_more);
            waveImage = (ImageView) headerView.findViewById(R.id.iv_wave);
            headerView.findViewById(R.id.rel_telephone_3).setOnClickListener(this);
            giftImage = (ImageView) headerView.findViewById(R.id.iv_gift);
            moreLayout.setOnClickListener(this);
            walletLayout.setOnClickListener(this);
            walletInLayout.setOnClickListener(this);
            investRecordLayout.setOnClickListener(this);
            vipLayout.setOnClickListener(this);
            serviceLayout.setOnClickListener(this);
            // First fill of the header for the current login state. The callbacks it starts run
            // after this method returns, so views looked up further below exist by then.
            refreshUserInfo();

            // Built here so that startImage and the dialog exist before any advert response
            // reaches handleAdvPopup.
            showStartDialog();

            shareLayout = (LinearLayout) headerView.findViewById(R.id.ll_share);
            shareLayout.setOnClickListener(this);

            setupMoreViews();
            //银行卡
            bankCardLayout = (LinearLayout) headerView.findViewById(R.id.ll_bank_card);
            moneyRecordLayout = (LinearLayout) headerView.findViewById(R.id.ll_money_record);
            // 邀请好友
            inviteLayout = (LinearLayout) headerView.findViewById(R.id.ll_invite_friend);
            redBagHintText = (TextView) headerView.findViewById(R.id.tv_red_bag_hint);
            bottomLineText = (TextView) headerView.findViewById(R.id.tv_bottom_line);   // 绑卡底部线
            configText = (TextView) headerView.findViewById(R.id.tv_config_text);
            configImage = (ImageView) headerView.findViewById(R.id.iv_config);
            inviteHintText = (TextView) headerView.findViewById(R.id.tv_invite_hint);
            headerView.findViewById(R.id.rel_recharge).setOnClickListener(this);
            headerView.findViewById(R.id.rel_withdraw).setOnClickListener(this);
            bankCardLayout.setOnClickListener(this);
            inviteLayout.setOnClickListener(this);
            moneyRecordLayout.setOnClickListener(this);
            headerView.findViewById(R.id.ll_red_bag).setOnClickListener(this);
            guestLayout.setOnClickListener(this);
            // 动画效果
            AnimationDrawable background = (AnimationDrawable) waveImage.getBackground();
            // The wave view's background must be an AnimationDrawable in the layout, or the cast
            // above throws ClassCastException. start() runs the frame animation.
            background.start();

            // Fills the bank card bottom text from the cached text config, if one was stored.
            showBankDesc();

            // 配置信息
            InterestCalculator.showSecurityInfo(context, configImage, configText);
            // 邀请好友文案和注册按钮图片
            TextConfigBean textConfigBean = InterestCalculator.getTextConfig();
            // The invite text is replaced only when the config has a non-empty value; otherwise
            // the layout's own text stays.
            if (textConfigBean != null && !TextUtils.isEmpty(textConfigBean.getInviteFriendDesc())) {
                inviteHintText.setText(textConfigBean.getInviteFriendDesc());
            }

            // The gift image is loaded from the configured URL only when one is present; otherwise
            // the layout's default image stays.
            if (textConfigBean != null && !TextUtils.isEmpty(textConfigBean.getRegisterButtonPicture())) {
                Glide.with(context)
                        .load(textConfigBean.getRegisterButtonPicture())
                        .into(giftImage);
            }

            // 加载浮动图
            resSuspendImage = findView(R.id.iv_res);
            // Found through findView rather than headerView. A tap hands the current suspend
            // advert to InterestCalculator.handleAdvSuspend.
            resSuspendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 打开浮动图对应的页面
                    InterestCalculator.handleAdvSuspend(context, advBean.getsAdvSuspend());
                }
            });
        }
    }

    /**
     * 加载红点提示
     */
    private void loadRedPoint() {
        // Shows each badge only for a positive count. For example, 0 messages hides messageBadge,
        // while 3 coupons shows "3" on couponBadge. A null data object leaves both badges and the
        // hint unchanged.
        Task.redPoint(redPointLoader, new NetworkTask.ResponseHandler<RedPointBean>() {
            @Override
            public void onSuccess(RedPointBean data) {
                if (data != null) {
                    // 优惠券数量
                    int couponCount = data.getUserCouponTotal();
                    // 个人消息条数
                    int messageCount = data.getPersonMessageCount();
                    if (messageCount > 0) {
                        messageBadge.setText("" + messageCount);
                        messageBadge.setVisibility(View.VISIBLE);
                    } else {
                        messageBadge.setVisibility(View.GONE);
                    }

                    if (couponCount > 0) {
                        couponBadge.setText(couponCount + "");
                        couponBadge.setVisibility(View.VISIBLE);

                    } else {
                        couponBadge.setVisibility(View.GONE);
                    }

                    String hintText = data.getCouponExpireTip();
                    // A null expiry tip clears the hint; otherwise the tip is rendered as HTML, so
                    // tags in the server text become styled spans.
                    redBagHintText.setText(hintText == null ? "" : Html.fromHtml(hintText));
                }
            }
        });
    }

    /**
     * Refreshes the header on every resume while the fragment is attached, then schedules
     * refreshTask so the hint checks run shortly after the layout settles.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            refreshUserInfo();
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 200);
        }
        Log.i("onreume", "====onreume====");
    }

    /**
     * 注册成功提示
     */
    private void checkRegisterHint() {
        // Skips the check while the list is missing or not visible. In that case the stored flag
        // is kept, so a later call can still show the hint.
        if (listView == null || listView.getVisibility() != View.VISIBLE) {
            return;
        }

        String result = PrefsStore.getDefault().get("first_registe_success_key", "");
        // A non-empty value under first_registe_success_key scrolls the list back to the top and
        // opens HintToasActivity.
        if (!TextUtils.isEmpty(result)) {
            listView.setSelectionAfterHeaderView();
            listView.smoothScrollToPosition(0);
            Intent intent = new Intent(context, HintToasActivity.class);
            startActivity(intent);
        }
        // The key is cleared after every check that gets this far, so the hint activity opens at
        // most once for each stored value.
        PrefsStore.getDefault().put("first_registe_success_key", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("isVisibleToUser", "=====" + isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On becoming visible the fragment reloads the advert and the user info, and reschedules
     * refreshTask with a 500 ms delay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
            // The cancel happens before the new advert response arrives, so an earlier dialog is
            // closed and handleAdvPopup may show it again.
            if (startDialog != null) {
                startDialog.cancel();
            }
            if (UserSession.isLoggedIn()) {
                refreshUserInfo();
            }

            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 500);
        }

    }

    /**
     * Only the account total passes through BankUtils.formatThousands; the pending amount and
     * interest get two decimals only. String.format here follows the default locale, which also
     * sets the decimal separator.
     */
    private void showTotalAmounts() {
        totalText.setText(BankUtils.formatThousands(String.format("%.2f", totalBean.accountTotal)));
        walletText.setText(String.format("%.2f", totalBean.waitAmount));
        interestText.setText(String.format("%.2f", totalBean.totalInvestInterest));
    }

    private void showEmptyAmounts() {
        totalText.setText(UiUtils.getMaskText());
        walletText.setText(UiUtils.getMaskText());
        interestText.setText(UiUtils.getMaskText());
    }

    /**
     * Switches the header between its guest and logged-in states. The guest path writes "--" into
     * the amounts and hides the coupon badge. The logged-in path starts the red-point,
     * account-total and bank-card requests.
     */
    private void refreshUserInfo() {
        // 如果登录了
        isLoggedIn = UserSession.isLoggedIn();
        if (!UserSession.isLoggedIn()) {
            listView.setPullRefreshEnable(false);
            if (totalText != null) {
                totalText.setText("--");
            }
            walletText.setText("--");
            interestText.setText("--");
            // Guests get no total request, so the refresh spinner is stopped here instead of in
            // the total handler.
            listView.stopRefresh();
            // 登陆的电话置空
            phoneText.setText("未登陆");
            headerView.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);


            couponBadge.setVisibility(View.GONE);
        } else {
            loadRedPoint();
            listView.setPullRefreshEnable(true);
            // The phone number comes from UserSession and is masked by UiUtils.maskPhone before it
            // is displayed.
            phoneText.setText(UiUtils.maskPhone(UserSession.getPhone()));
            headerView.setVisibility(View.VISIBLE);
            // 登录隐藏
            guestLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            // The first logged-in call uses cachedTotalLoader and all later calls use totalLoader.
            // firstLoad flips right after the request starts, not when it succeeds.
            Task.getTotal(firstLoad ? cachedTotalLoader : totalLoader, new NetworkTask.ResponseHandler() {
                @Override
                public void onSuccess(Object data) {
                    handleTotal((TotalBean) data);
                }

                @Override
                public void onComplete(Object t) {
                    handleResult((AsyncResult) t);
                }

                // Stores the bean even when it is null. If the session ended before the reply
                // arrived, the else branch shows the raw figures and uses waitInterest in place of
                // totalInvestInterest.
                public void handleTotal(TotalBean data) {
                    totalBean = data;
                    if (data != null) {
                        if (UserSession.isLoggedIn()) {
                            // Saves waitAmount under current_money_key by plain string
                            // concatenation, so the saved text has no fixed number of decimals.
                            PrefsStore.getDefault().put("current_money_key", data.waitAmount + "");
                            showTotalAmounts();
                        } else {
                            totalText.setText(String.format("%.2f", data.accountTotal));
                            walletText.setText(String.format("%.2f", data.waitAmount));
                            interestText.setText(String.format("%.2f", data.waitInterest));
                        }

                    } else if (emptyHintText != null) {
                        emptyHintText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void handleResult(AsyncResult ar) {
                    super.handleResult(ar);
                    // Stops the pull refresh once the default result handling has run, on success
                    // and on error alike.
                    listView.stopRefresh();
                }
            });
            firstLoad = false;
            // Bank cards are requested on every logged-in refresh, which keeps bankList and the
            // avatar current.
            loadBankCards();
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode != GO_LOGIN) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(int id) {
    }

    /**
     * Most targets need a login and send guests to the login screen. The message case returns
     * silently for guests, and the wallet case does nothing for them. Cases that need totals also
     * skip navigation while totalBean is null.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mine_avatar_img:
                if (UserSession.isLoggedIn()) {
                    // The avatar, invest record and principal rows all open tab 0 of the
                    // investment list with totalInvestCapital. The investing row opens tab 1 with
                    // totalInvestInterest.
                    if (totalBean != null) Navigator.openInvestList(context, 0, totalBean.totalInvestCapital);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.rl_mesage:
                if (!UserSession.isLoggedIn()) {
                    return;
                }
                Navigator.openMessageList(context, "个人消息", PersonalMessageFragment.class, getArguments());
                break;
            case R.id.ll_amount:
                // Checks only that totals were loaded, not the login state. The bean is passed as
                // Serializable under "key_total".
                if (totalBean == null) break;
                Bundle args = new Bundle();
                args.putSerializable("key_total", totalBean);
                Navigator.openTotal(context, args);
                break;

            case R.id.resource_investing:
                //我的投资  营销活动利息
                if (UserSession.isLoggedIn()) {
                    if (totalBean != null) {
                        Navigator.openInvestList(context, 1, totalBean.totalInvestInterest);
                    }
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.resource_wallet://账号余额
                if (UserSession.isLoggedIn()) {
                    Navigator.openFragment(context, WalletFragment.class, "", null);
                    //友盟统计
                    MobclickAgent.onEvent(context, "account");
                }
                break;

            case R.id.rel_withdraw://转出

                // Withdrawal needs at least one bound card. bankList is empty before the card
                // request succeeds and after a failed one.
                if (bankList == null || bankList.isEmpty()) {
                    showToast("请先绑卡");
                    return;
                }

                // checkWechatBinding returns false after showing its dialog, so the transfer
                // screen opens only when no binding hint is cached.
                if (checkWechatBinding()) {
                    Bundle bundle = new Bundle();
                    // 转出
                    bundle.putInt("_TYPE", 2);
                    Navigator.openFragmentForResult(context, WalletInOutFragment.class,
                            "", bundle, 2);
                    MobclickAgent.onEvent(context, "transferout");
                }
                break;
            case R.id.rel_recharge://转入
                // Transfer in and out open the same screen with request code 2; "_TYPE" 1 means in
                // and 2 means out, as the code comments say. Transfer in has no login or card
                // check here.
                Bundle bundle = new Bundle();
                // 转入
                bundle.putInt("_TYPE", 1);
                Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", bundle,
                        2);
                MobclickAgent.onEvent(context, "transferin");
                break;
            case R.id.resource_wallet_in://待收本金
                if (UserSession.isLoggedIn()) {
                    if (totalBean != null) {
                        Navigator.openInvestList(context, 0, totalBean.totalInvestCapital);
                    }
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;

            case R.id.resource_wallet_out://提现
                if (UserSession.isLoggedIn()) {
                    // This entry opens the "_TYPE" 2 screen for any logged-in user, without the
                    // card and WeChat checks used by rel_withdraw.
                    Bundle out = new Bundle(); out.putInt("_TYPE", 2); Navigator.openFragmentForResult(context, WalletInOutFragment.class, "", out, 2);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.ll_money_record://资金记录
                Navigator.openFragment(context, MoneyRecordFragment.class, "资金记录", null);
                break;
            case R.id.ll_red_bag: // 我的红包
                if (UserSession.isLoggedIn()) {
                    Navigator.openRedbag(context, null);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.ll_bank_card: //银行卡

                Navigator.openBank(context);
                break;

            case R.id.ll_invite_friend://邀请好友

                Navigator.openWebPage(context, "https://invite.example/investFriend/views/investIndex.html");

                break;
            case R.id.ll_more://更多
                if (UserSession.isLoggedIn()) {
                    Navigator.openMore(context);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.rel_telephone_3://客户电话  第二个

                // The number comes from the telephone_2 string resource and goes through the
                // confirmation popup before dialing.
                callPhone(context.getResources().getString(R.string.telephone_2));

                break;


            case R.id.resource_invest_record://投资记录
                if (UserSession.isLoggedIn()) {
                    if (totalBean != null) Navigator.openInvestList(context, 0, totalBean.totalInvestCapital);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;


            case R.id.li_vip: // vip 权益
                if (UserSession.isLoggedIn()) {
                    if (totalBean != null) {
                        Navigator.openPerVip(context, 1, totalBean.totalInvestInterest);
                    }
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.li_kf: // 客服中心
                if (UserSession.isLoggedIn()) {
                    // Opens the customer service chat with a fixed source URL and title, and no
                    // product detail.
                    openCustomerService(context, "www.service.example", "理财", null);
                } else {
                    Navigator.openLogin(context, false, true);
                }
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            // Both entries open the login screen; they differ only in the third argument passed to
            // Navigator.openLogin.
            case R.id.xt_login:
                Navigator.openLogin(context, false, true);
                break;
            case R.id.xt_res:
                Navigator.openLogin(context, false, false);
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(final String phone) {
        // The callback dials only when the user confirms. ACTION_CALL places the call directly and
        // needs the CALL_PHONE permission at run time.
        PhoneCallPopup.Callback callback = new PhoneCallPopup.Callback() {

            @Override
            public void onConfirm(int position) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        };
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_make_phone, null);
        callPopup = new PhoneCallPopup(activity, view, callback, phone);
        // The popup is centered over the fragment's root view with no offset.
        VdsAgent.showAtLocation(callPopup, fragmentView, Gravity.CENTER, 0, 0);
    }


    /**
     * 显示收益明细，收入 / 支出
     */
    private void showIncomeDetail() {
        // Builds a two-tab pager. Both tabs use StoneListFragment2 with WalletDetailFragment2 as
        // LIST_ADAPTER, and "_TYPE" 1 lists income while 2 lists expenses. Tab 0 is selected
        // first, and the pager opens with request code 9.
        StonePagerFragment.PagerTab pagerTabs = new StonePagerFragment.PagerTab();

        Bundle incomeTypeBundle = new Bundle();
        incomeTypeBundle.putInt("_TYPE", 1);
        incomeTypeBundle.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
        pagerTabs.add(StoneListFragment2.class, "收入", incomeTypeBundle);

        Bundle expenseTypeBundle = new Bundle();
        expenseTypeBundle.putInt("_TYPE", 2);
        expenseTypeBundle.putSerializable("LIST_ADAPTER", WalletDetailFragment2.class);
        pagerTabs.add(StoneListFragment2.class, "支出", expenseTypeBundle);

        Bundle args = new Bundle();
        args.putInt("_SELECT_TAB", 0);

        Navigator.openStonePager(context, pagerTabs, "收支明细", args,
                9);
    }


    /**
     * 重写Fragment的生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register in initViews and stops loginSuccess from receiving events
        // after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开客服<br/>
     * 若服务不可用，则弹出提示
     *
     * @param context       上下文
     * @param sourceUrl     来源页面地址
     * @param sourceTitle   来源页面标题
     * @param productDetail 商品详情
     */
    public void openCustomerService(Context context, String sourceUrl, String sourceTitle, ProductDetail productDetail) {
        // When the Unicorn service is unavailable, a dialog replaces the chat and the method
        // returns. Without network it shows a retry message; otherwise it offers a button that
        // calls bindAppKey.
        if (!Unicorn.isServiceAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (!NetworkUtils.isNetworkConnected(context)) {
                builder.setMessage("网络状况不佳，请重试。");
                builder.setPositiveButton("确定", null);
            } else {
                builder.setMessage("未成功绑定 AppKey 无法联系客服");
                builder.setPositiveButton("去绑定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                bindAppKey();
                            }
                        });

                builder.setNegativeButton("取消", null);
            }
            VdsAgent.showAlertDialogBuilder(builder);

            return;
        }
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, null);
        source.productDetail = productDetail;
        // Reached only after the first availability check passed. The user info is set just before
        // the chat window opens.
        if (Unicorn.isServiceAvailable()) {
            YSFUserInfo userInfo = new YSFUserInfo();
            String kefu = UserSession.getPhone();
            // The customer service user id is the logged-in phone number.
            userInfo.userId = kefu;
            // The extra user data is a JSON array string built from the real name and phone.
            userInfo.data = buildUserInfoArray(UserSession.getRealName(), UserSession.getPhone(), "", "", "", "")
                    .toJSONString();
            Unicorn.setUserInfo(userInfo);
        }
        Unicorn.openServiceActivity(context, getServiceName(), // 会话窗口的标题
                source // 咨询发起来源
        );

    }

    private String getServiceName() {
        return "一鼎";
    }

    private JSONArray buildUserInfoArray(String realName, String phone,
                                         String faceAuthUrl, String idCardAuthUrl, String bankCardName,
                                         String bankCardNo) {
        // Produces two entries, for example
        // [{"key":"real_name","value":name},{"key":"mobile_phone","value":phone}]. Passing hidden
        // false, index -1 and null label and url adds no optional fields.
        JSONArray array = new JSONArray();
        array.add(buildJsonItem("real_name", realName, false, -1, null, null));
        array.add(buildJsonItem("mobile_phone", phone, false, -1, null, null));
        return array;
    }

    private JSONObject buildJsonItem(String key,
                                     Object value, boolean hidden, int index, String label, String url) {
        // Optional fields are written only when meaningful: hidden only when true, index only when
        // 0 or more, and label and href only when non-empty.
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("value", value);
        if (hidden) {
            item.put("hidden", true);
        }
        if (index >= 0) {
            item.put("index", index);
        }
        if (!TextUtils.isEmpty(label)) {
            item.put("label", label);
        }
        if (!TextUtils.isEmpty(url)) {
            item.put("href", url);
        }

        return item;
    }

    // ================================================================
    //
    // 用户信息
    //
    // ================================================================
    public static DisplayImageOptions createAvatarOptions() {
        // Avatar options with disk and memory caching both turned off. They decode in RGB_565 (2
        // bytes per pixel, no alpha), downsample by an integer factor, and show the default avatar
        // on a failed load or an empty URI.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        DisplayImageOptions options = builder
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.mine_user_avatar)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.mine_user_avatar)
                .build();
        return options;
    }

    /**
     * 接收EventBus广播事件，更新登陆状态
     */
    @Subscriber(tag = "login_success")
    private void loginSuccess(String result) {
        // Expects a non-null payload, and only the exact string "001" refreshes the header. Any
        // other value sent with the login_success tag is ignored.
        if (result.equals("001")) {
            refreshUserInfo();
        }
    }

    /**
     * 显示分享按钮的对话框
     */
    private void showShareDialog() {
        // The dialog is shown before its content view is set, then the grid is looked up in its
        // window. Each tap shares to the target at that position and dismisses the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog);
        VdsAgent.showDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.dialog_share_new);
        GridView gridView = (GridView) dialog.getWindow().findViewById(R.id.gv_share);
        gridView.setAdapter(new ShareAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions follow the shareIcons and shareLabels order; a position outside 0 to 4
                // only dismisses the dialog.
                switch (position) {
                    case 0:
                        // 微信
                        shareToWechat();
                        break;

                    case 1:
                        // 微信朋友圈
                        shareToWechatMoments();
                        break;

                    case 2:
                        // 微博
                        shareToWeibo();
                        break;

                    case 3:
                        // QQ
                        shareToQq();
                        break;

                    case 4:
                        // QQ空间
                        shareToQzone();
                        break;
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Grid adapter over the parallel icon and label arrays. getItem and getItemId both return the
     * position itself.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder viewHolder;
            // Inflates a row only when none is recycled and keeps its two views in a holder tag,
            // so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
                viewHolder = new ShareViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_share);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_share_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShareViewHolder) convertView.getTag();
            }

            viewHolder.textView.setText(shareLabels[position]);
            viewHolder.iconView.setImageResource(shareIcons[position]);
            return convertView;
        }
    }

    class ShareViewHolder {
        public TextView textView;
        public ImageView iconView;
    }

    // 分享到微信好友
    private void shareToWechat() {
        share(R.string.wechat_friend);
    }

    // 分享到微信朋友圈
    private void shareToWechatMoments() {
        share(R.string.wechat_friend_circel);
    }

    // 分享到QQ
    private void shareToQq() {
        share(R.string.qq);
    }

    // 分享到QQ空间
    private void shareToQzone() {
        share(R.string.qzone);
    }

    // 分享到微博
    private void shareToWeibo() {
        share(R.string.sina_weibo);
    }

    /** Shares the app to one target through ShareDialog, as the settings screen does. */
    private void share(int target) {
        // The dialog is built with the fixed arguments 4 and "" and carries the login time as
        // extra text. The target is given as its resolved label string, the same text the grid
        // shows.
        ShareDialog dialog = new ShareDialog(context, 4, "");
        dialog.setExtra(UserSession.getLoginTime() + "");
        dialog.share(getString(target));
    }

    /**
     * 将Bitmap转换为字节数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        // PNG is lossless, so the quality value 100 has no effect on the output. With recycle set,
        // the bitmap is recycled right after compressing and must not be drawn again. Closing a
        // ByteArrayOutputStream has no effect.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bytes;
    }

    /**
     * 在字符串后追加当前时间戳
     */
    private String appendTimestamp(String url) {
        // Appends the current epoch milliseconds to the text; for example, "x?t=" with a clock
        // value of 42 gives "x?t=42". A null url yields the number alone.
        if (url == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return url + System.currentTimeMillis();
    }

    private void setupMoreViews() {
    }

    /**
     * 加载银行卡
     */
    private void loadBankCards() {
        // Runs only for logged-in users; guests keep whatever bankList last held. On success the
        // list also feeds the GrowingIO custom variables and the avatar. On failure bankList
        // becomes an empty list, so withdraw asks the user to bind a card.
        if (UserSession.isLoggedIn()) {

            Task.payWayList(bankLoader, 0L, new NetworkTask.ResponseHandler<List<BankResultBean.BankBean>>() {
                @Override
                public void onSuccess(List<BankResultBean.BankBean> data) {
                    bankList = data;
                    GrowingIO instance = GrowingIO.getInstance();
                    instance.setCS1("id", UserSession.getUserId());
                    instance.setCS2("mobile", UserSession.getUserId());
                    // Only the first card is used. Its idNo is tagged and its gender code is
                    // derived only when idNo is non-empty, which keeps null out of
                    // getGenderFromIdCard.
                    if (bankList != null && !bankList.isEmpty()) {

                        BankResultBean.BankBean bankBean = bankList.get(0);
                        updateAvatarByGender();
                        if (!TextUtils.isEmpty(bankBean.idNo)) {
                            instance.setCS3("card_no", bankBean.idNo + "");
                            instance.setCS4("sex", getGenderFromIdCard(bankBean.idNo) + "");
                        }
                    }
                    // The device type and channel variables are set on every success, even when no
                    // card is bound.
                    instance.setCS5("device_type", "2");
                    instance.setCS6("channel", App.channel);
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    bankList = new ArrayList<BankResultBean.BankBean>();
                }

                @Override
                protected void showError(String message) {
                    super.showError(message);
                }
            });
        }
    }

    /**
     * 获取用户性别
     *
     * @param idNo
     * @return 0：女性，1：男性
     */
    private int getGenderFromIdCard(String idNo) {
        // Reads one digit: index 16 for an 18-character id, or the last digit for a 15-character
        // id. An even digit returns 0 and an odd one returns 1; for example, a digit of 3 gives 1.
        // Other lengths return -1. A non-digit at that position makes parseInt throw
        // NumberFormatException.
        int result = -1;
        if (idNo.length() == 18) {
            if (Integer.parseInt(idNo.substring(16, 17)) % 2 == 0) {
                result = 0;
            } else {
                result = 1;
            }
        } else if (idNo.length() == 15) {
            if (Integer.parseInt(idNo.substring(14)) % 2 == 0) {
                result = 0;
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * 根据性别，更新用户头像
     */
    private void updateAvatarByGender() {
        // Uses the same digit rule as getGenderFromIdCard. The default avatar is used when there
        // is no card or the id length is unusual. A null idNo is treated as empty.
        if (!bankList.isEmpty()) {
            BankResultBean.BankBean bankBean = bankList.get(0);
            // The same parity rule as getGenderFromIdCard picks the icon. For example, a
            // 15-character id ending in 4 is even and gets the woman icon.
            String idNo = bankBean.idNo == null ? "" : bankBean.idNo;


            if (idNo.length() == 18) {
                if (Integer.parseInt(idNo.substring(16, 17)) % 2 == 0) {
                    avatarImage.setImageResource(R.mipmap.icon_person_default_woman);
                } else {
                    avatarImage.setImageResource(R.mipmap.icon_person_default_man);
                }
            } else if (idNo.length() == 15) {
                if (Integer.parseInt(idNo.substring(14)) % 2 == 0) {
                    avatarImage.setImageResource(R.mipmap.icon_person_default_woman);

                } else {
                    avatarImage.setImageResource(R.mipmap.icon_person_default_man);
                }
            } else {
                avatarImage.setImageResource(R.mipmap.icon_person_default);
            }
        } else {
            avatarImage.setImageResource(R.mipmap.icon_person_default);
        }
    }

    /**
     * 显示绑卡后的提示文字
     */
    private void showBankDesc() {
        // Reads the text config JSON cached under text_config_key. It runs only during initViews,
        // so a later config change shows up only after the view is inflated again.
        String jsonString = PrefsStore.getDefault().get("text_config_key", "");
        if (!TextUtils.isEmpty(jsonString)) {
            TextConfigBean textConfigBean = JSON.parseObject(jsonString, TextConfigBean.class);
            if (textConfigBean != null && !TextUtils.isEmpty(textConfigBean.getBankDesc())) {
                bottomLineText.setText(textConfigBean.getBankDesc());
            }
        }
    }

    private void loadRechargeHint() {
        // A new task is built for each call. A successful reply is cached as JSON under
        // recharge_withdraw_hint_key, which checkWechatBinding reads. A failure leaves the earlier
        // cached value in place.
        Task.getRechargeWithDrawAllHint(new NetworkTask<RecharWithHintBean>(context),
                new NetworkTask.ResponseHandler<RecharWithHintBean>() {

                    @Override
                    public void onSuccess(RecharWithHintBean data) {
                        if (data != null) {
                            String jsonString = JSON.toJSONString(data);
                            PrefsStore.getDefault().put("recharge_withdraw_hint_key", jsonString);
                        }
                    }

                    @Override
                    protected void showError(String message) {
                        super.showError(message);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        super.onFailure(statusCode, message);
                    }
                });
    }

    /**
     * 检测当前用户是否已绑定微信服务号
     */
    private boolean checkWechatBinding() {
        boolean isWeChatAuth;
        // Returns true when no hint is cached or the cached binding hint has no message. Otherwise
        // it shows the binding dialog and returns false. For example, a cached hint with an empty
        // message still counts as bound.
        String jsonString = PrefsStore.getDefault().get("recharge_withdraw_hint_key", "");
        if (!TextUtils.isEmpty(jsonString)) {
            RecharWithHintBean recharWithHintBean = JSON.parseObject(jsonString, RecharWithHintBean.class);
            if (recharWithHintBean.getWechatBandingHint() != null && !TextUtils.isEmpty(recharWithHintBean
                    .getWechatBandingHint().getHintMsg())) {
                isWeChatAuth = false;
                final String hintMsg = recharWithHintBean.getWechatBandingHint().getHintMsg();
                final TwoButtonDialog dialog = new TwoButtonDialog(context, R.layout.dialog_tie_wechat_msg);
                dialog.setMessage(hintMsg, 3);
                dialog.setPositiveButton("去绑定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // "Go bind" copies the account name and starts the delayed jump, then
                        // closes the dialog.
                        copyWechatAccount();
                        dialog.dismiss();
                    }
                });

                TextView phone = (TextView) dialog.findViewById(R.id.dialog_tel);
                final String phoneNum = recharWithHintBean.getWechatBandingHint().getPhoneNum();
                phone.setText(phoneNum);
                // Tapping the phone number in the dialog dials it directly with ACTION_CALL,
                // without the confirmation popup used by callPhone.
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phoneNum);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                dialog.show();
            } else {
                isWeChatAuth = true;
            }
        } else {
            isWeChatAuth = true;
        }

        return isWeChatAuth;
    }


    /**
     * 打开微信
     */
    private void openWechat() {
        Intent intent = new Intent();
        // Launches the WeChat main activity by explicit component; if WeChat is not installed
        // nothing opens.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // MAIN with the LAUNCHER category and the explicit component starts the app's entry
        // screen. NEW_TASK puts it in its own task.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            // An ActivityNotFoundException is caught and nothing else happens.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 复制微信公众号
     */
    private void copyWechatAccount() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //将公众号复制到粘贴板中
        ClipData clipData = ClipData.newPlainText("text", "example_official");
        // Puts the fixed account text on the clipboard, then tells the user that WeChat will open.
        cmb.setPrimaryClip(clipData);
        showToast("微信公众号已复制，马上为您跳转至微信");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after 5000 ms. isAdded() stops the jump if the fragment has been detached
                // in the meantime, since startActivity on a detached fragment throws
                // IllegalStateException.
                if (isAdded()) {
                    openWechat();
                }
            }
        }, 5000);
    }

}
