/*
 * Helpers that turn each screen request into an Intent and start it. Most methods target
 * CommonActivity: they store the fragment class to host under "_CLASS", add extras such as
 * "_TITLE", "_DATA", "_ID", "_TYPE" or "_SER_DATA", and hand the Intent to one of three private
 * launchers. Each launcher reads "_CLASS" back and branches on the caller. A CommonActivity caller
 * has the Intent retargeted to that class and started from its current fragment. Any other caller
 * gets FLAG_ACTIVITY_NEW_TASK. The login fragment is started for result with GO_LOGIN whenever a
 * fragment or Activity can receive it. A few methods instead start an activity directly, dial a
 * phone number, or first load a product over the network.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.umeng.analytics.MobclickAgent;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.bean.InvestRecordBean;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.ScreenSlideActivity;
import com.zenvirio.mars.ui.SudokuUnlockActivity;
import com.zenvirio.mars.ui.fragment.ActivitiesTopFragment;
import com.zenvirio.mars.ui.fragment.AlbumShowFragment;
import com.zenvirio.mars.ui.fragment.CommentBottomFragment;
import com.zenvirio.mars.ui.fragment.FindFragment;
import com.zenvirio.mars.ui.fragment.InvestFragment;
import com.zenvirio.mars.ui.fragment.InvestNewCardFragment;
import com.zenvirio.mars.ui.fragment.ManagerGesturePassword;
import com.zenvirio.mars.ui.fragment.MarsWechatFragment;
import com.zenvirio.mars.ui.fragment.RedbagSelectedFragment;
import com.zenvirio.mars.ui.fragment.RednoUseFragment;
import com.zenvirio.mars.ui.fragment.SettingFragment;
import com.zenvirio.mars.ui.fragment.AboutFragment;
import com.zenvirio.mars.ui.fragment.ShareFragment;
import com.zenvirio.mars.ui.fragment.account.FriendFragment;
import com.zenvirio.mars.ui.fragment.account.InvestListFragment;
import com.zenvirio.mars.ui.fragment.account.RedbagFragment;
import com.zenvirio.mars.ui.fragment.account.TotalFragment;
import com.zenvirio.mars.ui.fragment.base.MessageListFragment;
import com.zenvirio.mars.ui.fragment.base.PrensonListFragment;
import com.zenvirio.mars.ui.fragment.base.StoneListFragment;
import com.zenvirio.mars.ui.fragment.base.StonePagerFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.base.WebPowerfulFragment;
import com.zenvirio.mars.ui.fragment.base.htmlsource;
import com.zenvirio.mars.ui.fragment.mine.CameraFragment;
import com.zenvirio.mars.ui.fragment.mine.FeedbackFragment;
import com.zenvirio.mars.ui.fragment.mine.MoreFragment;
import com.zenvirio.mars.ui.fragment.personal.ActListFragment;
import com.zenvirio.mars.ui.fragment.personal.BankDetailFragment;
import com.zenvirio.mars.ui.fragment.personal.EditResumeFragment;
import com.zenvirio.mars.ui.fragment.personal.InvestDetailFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;
import com.zenvirio.mars.ui.fragment.personal.LoginSuccessFragment;
import com.zenvirio.mars.ui.fragment.personal.ManagerCardFragment;
import com.zenvirio.mars.ui.fragment.personal.ModifyBankInfoFragment;
import com.zenvirio.mars.ui.fragment.personal.PerVipFragment;
import com.zenvirio.mars.ui.fragment.personal.PersonalCoinFragment;
import com.zenvirio.mars.ui.fragment.personal.PersonalFragment;
import com.zenvirio.mars.ui.fragment.personal.RecommendFragment;
import com.zenvirio.mars.ui.fragment.personal.VipFragmentDetail;
import com.zenvirio.mars.ui.fragment.personal.WechatFragment;
import com.zenvirio.mars.ui.fragment.personal.WeeklyFragmentDetail;
import com.zenvirio.mars.ui.fragment.projectlist.NewProjectDetailFragment;
import com.zenvirio.mars.ui.fragment.projectlist.ProjectDetailFragment;
import com.zenvirio.mars.ui.fragment.selectBank.InvestNewFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Stateless. Every member is static, and each call builds a fresh Intent, so calls can be made in
 * any order.
 */
public class Navigator {

    /**
     * Starts the unlock activity directly rather than through CommonActivity. SINGLE_TOP reuses an
     * instance already at the top of the stack instead of stacking a second one, and the caller's
     * type travels under "_TYPE".
     */
    public static void openSudokuUnlock(Context context, int type){
        Intent intent = new Intent(context, SudokuUnlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("_TYPE",type);
        context.startActivity(intent);
    }

    /**
     * forresult is stored as "IS_LOGIN" and picks the analytics event: true records "login_start",
     * false records "register_start". The event is sent before the launch. The launch goes through
     * launchCommon, which starts the login fragment for result with GO_LOGIN when the caller is a
     * fragment host or Activity.
     */
    public static void openLogin(Context context, boolean clear, boolean forresult) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment2.class);
        intent.putExtra("IS_LOGIN", forresult);
        if (forresult) {
            MobclickAgent.onEvent(context, "login_start");
        } else {
            MobclickAgent.onEvent(context, "register_start");
        }
        launchCommon(context, intent);
    }

    /**
     * Builds the same login Intent as openLogin and adds the "ish5" string, but sends no analytics
     * event.
     */
    public static void openLoginWithH5(Context context, boolean clear, boolean forresult,String ish5) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginFragment2.class);
        intent.putExtra("IS_LOGIN", forresult);
        intent.putExtra("ish5", ish5);
        launchCommon(context, intent);
    }

    /**
     * Hosts the gesture-password management fragment in CommonActivity, with no extras.
     */
    public static void openGesturePassword(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ManagerGesturePassword.class);
        launchCommon(context, intent);
    }

    /**
     * Starts the slide screen as its own activity, with no flags or extras.
     */
    public static void openScreenSlide(Context context) {
        Intent intent = new Intent(context, ScreenSlideActivity.class);
        context.startActivity(intent);
    }

    /**
     * SINGLE_TOP keeps a MainActivity already at the top from being stacked again; it is reused
     * instead.
     */
    public static void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts htmlsource directly as an activity with the content under "_DATA". Compare
     * openHtmlSourceWithTitle, which instead names it in "_CLASS" and goes through CommonActivity.
     */
    public static void openHtmlSource(Context context, String htmlSource) {
        Intent intent = new Intent(context, htmlsource.class);
        intent.putExtra("_DATA", htmlSource);
        context.startActivity(intent);
    }

    /**
     * The adapter type must be both a BaseAdapter and a ListPageDelegate. The Class object, not an
     * instance, is passed under "LIST_ADAPTER" for the list fragment to use.
     */
    public static <T extends BaseAdapter & ListPageDelegate> void openActList(Context context, String title, Class<T> adapter, Bundle extras) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Caller extras are copied first, so the "_CLASS", "_TITLE" and "LIST_ADAPTER" written
        // after them replace any same-named keys. A null bundle becomes an empty one.
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", ActListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchCommon(context, intent);
    }

    /**
     * Picks one of three screens for a product. isH5 == 1 opens a web page; a placeholder product
     * follows its clickAction; any other product opens the new detail fragment.
     */
    public static void openProjectEntry(Context context, ProjectBean project) {
        if (project.isH5 == 1) {
            String data = "";
            try {
                // The token is appended only for a logged-in user. Any exception from the session
                // or encryption is printed, data stays empty, and the page still opens without the
                // "&data=" part.
                if (UserSession.isLoggedIn()) {
                    String mStr = UserSession.getToken();
                    String x = Encryptor.encrypt(mStr, "YOUR_KEY");
                    data = "&data=" + x;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The product id is always in the query, and the encrypted token follows when present.
            // Example: id 42 and a logged-out user give "...pdetail?id=42" with nothing after it.
            String url = "https://wap.lending.example/AppBlock/pdetail?id=" + project.id + data;
            openWebPage(context, url);
        } else if (ProjectListRenderer.isPlaceholder(project)) {
            // clickAction 1 opens the old detail fragment, 2 opens the wallet page, and 3 opens
            // login. Any other value falls through all three tests, and nothing is opened.
            if (project.clickAction == 1) {
                openProjectDetail(context, project.title, project.id, project.type);
            } else if (project.clickAction == 2) {
                openWebPage(context, "https://wap.lending.example/AppBlock/wallet.html");
            } else if (project.clickAction == 3) {
                openLogin(context, false, true);
            }
        } else {
            // Products that are neither H5 nor placeholders go to the new detail fragment, with
            // the same extras the old one gets.
            openNewProjectDetail(context, project.title, project.id, project.type);
        }
    }

    /**
     * Passes type as an int under "_TYPE" and id as a long under "_ID". The web-page helpers below
     * store "_TYPE" as a String, so readers must expect the type each caller uses.
     */
    public static void openNewProjectDetail(Context context, String title, long id, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", NewProjectDetailFragment.class);
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_ID", id);
        launchCommon(context, intent);
    }

    /**
     * Identical extras to openNewProjectDetail; only the hosted fragment differs.
     */
    public static void openProjectDetail(Context context, String title, long id, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ProjectDetailFragment.class);
        intent.putExtra("_TYPE", type);
        intent.putExtra("_TITLE", title);
        intent.putExtra("_ID", id);
        launchCommon(context, intent);
    }

    public static void openInvestRecord(Context context, InvestRecordBean record) {
            // Records open the same screen as openInvestDetail, with no other handling.
            openInvestDetail(context, record);
    }

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FeedbackFragment.class);
        launchCommon(context, intent);
    }

    public static void openSetting(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", SettingFragment.class);
        launchCommon(context, intent);
    }

    public static void openMore(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", MoreFragment.class);
        launchCommon(context, intent);
    }

    public static void openPersonal(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PersonalFragment.class);
        launchCommon(context, intent);
    }

    public static void openMarsWechat(Context context){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", MarsWechatFragment.class);
        launchCommon(context, intent);
    }

    /**
     * Balance goes under "id" and income under "total", the same keys openInvestList uses for its
     * id and total.
     */
    public static void openPerVip(Context context, int balance,double income){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", PerVipFragment.class);
        intent.putExtra("id",balance);
        intent.putExtra("total",income);
        launchCommon(context, intent);
    }

    public static void openModifyBankInfo(Context context,String bankCard){
        Intent intent = new Intent(context, CommonActivity.class);

        // The card string is written before "_CLASS". Order does not matter here because the keys
        // differ.
        intent.putExtra("_CARD",bankCard);
        intent.putExtra("_CLASS", ModifyBankInfoFragment.class);
        launchCommon(context, intent);
    }

    public static void openInvest(Context context, ProjectBean project) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestFragment.class);
        // A null project is replaced with an empty ProjectBean, so the fragment always finds a
        // non-null "_SER_DATA".
        intent.putExtra("_SER_DATA", project != null ? project : new ProjectBean());
        launchCommon(context, intent);
    }
    public static void openInvestById(final Context context, long id) {
        // The buy screen reads the whole product as it opens, so the product is loaded first.
        Task.projectDetail(new NetworkTask<ProjectBean>(context, true), id, new NetworkTask.ResponseHandler<ProjectBean>() {
            @Override
            public void onSuccess(ProjectBean project) {
                // The buy screen is opened only from onSuccess. If the load never succeeds, this
                // method opens nothing.
                openInvest(context, project);
            }
        });
    }

    /**
     * 投资新界面 InvestNew2Fragment
     */
    public static void openInvestNew2(Context context, BankResultBean.BankBean bankBean,ProjectBean project, String item_buy_count) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestNewCardFragment.class);
        intent.putExtra("_SER_DATA", project != null ? project : new ProjectBean());
        intent.putExtra("_BANKBEAN",project != null ? bankBean : new BankResultBean.BankBean());
        // The buy count is passed as the caller's String, unparsed.
        intent.putExtra("_BUYCOUNT",item_buy_count);
        launchCommon(context, intent);
    }

    /**
     * Builds the same extras as openInvestNew2, adds "INDEX" set to the string "0", and starts for
     * result with the caller's requestCode. If the target is the login fragment, GO_LOGIN is used
     * instead.
     */
    public static void openInvestNew2WithRequest(Context context, int requestCode,BankResultBean.BankBean bankBean,ProjectBean project, String item_buy_count) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestNewCardFragment.class);
        intent.putExtra("_SER_DATA", project != null ? project : new ProjectBean());
        intent.putExtra("_BANKBEAN",project != null ? bankBean : new BankResultBean.BankBean());
        intent.putExtra("_BUYCOUNT",item_buy_count);
        intent.putExtra("INDEX","0");
        launchCommonForResult(context,intent,requestCode);
    }

    public static void openInvestDetail(Context context, InvestRecordBean investRecord) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestDetailFragment.class);
        // A null record becomes an empty InvestRecordBean, so "_SER_DATA" is never null.
        intent.putExtra("_SER_DATA", investRecord != null ? investRecord : new InvestRecordBean());
        launchCommon(context, intent);
    }

    public static void openMessageDetail(Context context, MessageResultBean.MessageBean msg) {
        // Starts from the message's own URL. It is replaced below only when that URL is null or
        // empty.
        String url = msg.url;
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_TITLE", msg.title);
        // 没有 url 时使用活动详情页地址
        if (TextUtils.isEmpty(msg.url)) {
            // Example: a message with id 17 and no URL loads ".../client/activities/17".
            url =  "https://wap.lending.example/client/activities/" + msg.id;
        }
        intent.putExtra("_ID", msg.id);
        // Every message is marked as an activity page, whether or not it had its own URL: the
        // article shows with its header (likes, comments) above and the comment bar below.
        intent.putExtra("_IS_ACTIVITIES", true);
        // Three fragments share the screen: the web content in "_CLASS", the header in
        // "_CLASS_TOP" and the comment bar in "_CLASS_BOTTOM".
        intent.putExtra("_CLASS", WebPowerfulFragment.class);
        intent.putExtra("_CLASS_TOP", ActivitiesTopFragment.class);
        intent.putExtra("_CLASS_BOTTOM", CommentBottomFragment.class);
        intent.putExtra("_DATA", url);
        launchCommon(context, intent);
    }

    /**
     * The plain web screen: only the URL is passed, with no title or type.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_DATA", url);
        launchCommon(context, intent);
    }

    public static void openLoginSuccess(Context context, String json) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", LoginSuccessFragment.class);
        intent.putExtra("_DATA", json);
        launchCommon(context, intent);
    }

    /**
     * "_TYPE" is the String "1" here, not an int, which matches what openWebPageWithTitle writes.
     */
    public static void openWebPageTyped(Context context, String url) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_TYPE", "1");
        intent.putExtra("_DATA", url);
        launchCommon(context, intent);
    }

    /**
     * "_ANIM" carries the caller's boolean, so the web fragment can tell whether an animation was
     * requested.
     */
    public static void openWebPageAnim(Context context, String url, boolean hasAnimation) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_ANIM", hasAnimation);
        launchCommon(context, intent);
    }

    public static void openWebPageWithTitle(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_DATA", url);
        // The int type is turned into a String, so a type of 2 is stored as "2". This keeps
        // "_TYPE" the same Java type that openWebPageTyped writes.
        intent.putExtra("_TYPE", type + "");
        intent.putExtra("_TITLE", title);
        launchCommon(context, intent);
    }

    public static void openHtmlSourceWithTitle(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", htmlsource.class);
        intent.putExtra("_DATA", url);
        intent.putExtra("_TYPE", type + "");
        intent.putExtra("_TITLE", title);
        // This is the only caller of launchCommonWithResult, so this page always opens for result
        // with code GO_LOGIN.
        launchCommonWithResult(context,intent);
    }

    /**
     * Lets the caller choose four extra fragment classes around a web page. Each is stored under
     * its own key as given, and the web fragment goes under "_CLASS" with the URL in "_DATA".
     */
    public static void openFixedTabWeb(
            Context context, String url,
            Class<? extends BaseFragment> topClass,
            Class<? extends BaseFragment> bottomClass,
            Class<? extends BaseFragment> topFixedClass,
            Class<? extends BaseFragment> bottomFixedClass) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS_TOP", topClass);
        intent.putExtra("_CLASS_BOTTOM", bottomClass);
        intent.putExtra("_CLASS_FIXED_TOP", topFixedClass);
        intent.putExtra("_CLASS_FIXED_BOTTOM", bottomFixedClass);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_DATA", url);
        launchCommon(context, intent);
    }

    public static void openPersonalCoin(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Hosts the coin fragment with no extras.
        intent.putExtra("_CLASS", PersonalCoinFragment.class);
        launchCommon(context, intent);
    }

    // 客服时间内拨打客服电话，否则进入反馈页
    public static void callService(Context context) {
        // Hour comes from HOUR_OF_DAY (0–23). DAY_OF_WEEK is 1 for Sunday and 7 for Saturday in
        // java.util.Calendar.
        Calendar calendar = Calendar.getInstance();
        int curTime = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calls can be placed from 9:00 to 20:59 on weekdays and from 9:00 to 17:59 at weekends;
        // outside those hours the user is sent to feedback. Example: Saturday at 18:30 gives hour
        // 18 > 17, so feedback opens; Tuesday at 18:30 dials.
        if (curTime < 9 || curTime > 20 || ((day == 1 || day == 7) && (curTime < 9 || curTime > 17))) {
            openFeedback(context);
        } else {
            // ACTION_DIAL only fills in the dialer. The user still has to place the call, so no
            // call permission is needed.
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse("tel:400-000-0000"));
            context.startActivity(call);
        }
    }

    public static void openAlbum(Context context, List<String> pictures, String title) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AlbumShowFragment.class);
        // The list is cast to Serializable. A List implementation that is not Serializable throws
        // ClassCastException here, before anything starts.
        intent.putExtra("_DATA", (Serializable) pictures);
        intent.putExtra("_TITLE", title);
        launchCommon(context, intent);
    }

    /**
     * Opens a tabbed pager for result with the caller's requestCode. pagerTab must also be
     * Serializable, or the cast throws.
     */
    public static void openStonePager(Context context, StonePagerFragment.PagerTab pagerTab, String title, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", StonePagerFragment.class);
        intent.putExtra("_DATA", (Serializable) pagerTab);
        intent.putExtra("_TITLE", title);
        launchCommonForResult(context, intent, requestCode);
    }

    /**
     * General entry for hosting any BaseFragment subclass. Caller extras are copied first, so the
     * "_CLASS" and "_TITLE" written after them take precedence.
     */
    public static void openFragment(Context context, Class<? extends BaseFragment> clazz, String title, Bundle extras) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);
        launchCommon(context, intent);
    }

    /**
     * Same as openFragment, but the result comes back with the caller's requestCode. A login
     * fragment class gets GO_LOGIN instead.
     */
    public static void openFragmentForResult(Context context, Class<? extends BaseFragment> clazz, String title, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", clazz);
        intent.putExtra("_TITLE", title);
        launchCommonForResult(context, intent, requestCode);
    }

    /**
     * Same construction as openActList, hosting the stone list fragment instead.
     */
    public static <T extends BaseAdapter & ListPageDelegate> void openStoneList(Context context, String title, Class<T> adapter, Bundle extras) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", StoneListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchCommon(context, intent);
    }

    public static void openInvite(Context context) {
        // Logged-out users are sent to login instead of the invite page.
        if (UserSession.isLoggedIn()) {
            try {
                openWebPage(context, "http://wap.invite.example/ucenter/invite_app");
            } catch (Exception e) {
                // If opening the page throws, a short "请重试" toast is shown and nothing else
                // happens.
                UiUtils.showShortToast("请重试");
            }
        } else {
            openLogin(context, false, true);
        }
    }

    /**
     * 启动一个Activity
     */
    private static void launchCommon(Context context, Intent intent) {
        // The hosted fragment class is read back from the extras. Every public caller stores it
        // under "_CLASS" before calling.
        Class<?> clazz = (Class<?>) intent.getExtras().getSerializable("_CLASS");
        if (context instanceof CommonActivity) {
            // The current fragment of the host activity makes the call, so results return to that
            // fragment's onActivityResult.
            BaseFragment frag = ((CommonActivity) context).getCurrentFragment();
            // The Intent is retargeted to the class read from "_CLASS", replacing CommonActivity
            // as its component in this branch only.
            intent.setClass(context, clazz);
            if (clazz == LoginFragment2.class) {
                // The login screen is always started for result with request code GO_LOGIN, so the
                // calling fragment can react when login finishes.
                frag.startActivityForResult(intent, BaseFragment.GO_LOGIN);
            } else {
                // Every class other than the login fragment is started plainly from the fragment,
                // with no result expected.
                frag.startActivity(intent);
            }
        } else {
            // Any other Context gets FLAG_ACTIVITY_NEW_TASK. Only the login screen from an
            // Activity is started for result; everything else is started plainly.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (clazz == LoginFragment2.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, BaseFragment.GO_LOGIN);
            } else {
                // Reached by any context that is not an Activity, or by any class other than the
                // login fragment. The Intent still targets CommonActivity, as it was built.
                context.startActivity(intent);
            }
        }
    }
    /**
     * 启动一个Activity，始终等待返回结果
     */
    private static void launchCommonWithResult(Context context, Intent intent) {
        // Same lookup as launchCommon. Every launch made through this method is for result with
        // request code GO_LOGIN, whatever the target class is.
        Class<?> clazz = (Class<?>) intent.getExtras().getSerializable("_CLASS");
        // The routing is the same as launchCommon, except that no class is exempt from being
        // started for result.
        if (context instanceof CommonActivity) {
            BaseFragment frag = ((CommonActivity) context).getCurrentFragment();
            intent.setClass(context, clazz);

                frag.startActivityForResult(intent, BaseFragment.GO_LOGIN);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting for result needs an Activity, so any other context falls back to a plain
            // start with no result.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, BaseFragment.GO_LOGIN);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private static void launchCommonForResult(Context context, Intent intent, int requestCode) {
        // Same routing as launchCommon, except the caller's requestCode is used. The one exception
        // is the login screen, which always gets GO_LOGIN.
        Class<?> clazz = (Class<?>) intent.getExtras().getSerializable("_CLASS");
        // The current fragment again makes the call, so the result with requestCode returns to it.
        if (context instanceof CommonActivity) {
            BaseFragment frag = ((CommonActivity) context).getCurrentFragment();
            intent.setClass(context, clazz);
            if (clazz == LoginFragment2.class) {
                frag.startActivityForResult(intent, BaseFragment.GO_LOGIN);
            } else {
                frag.startActivityForResult(intent, requestCode);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Outside a CommonActivity, an Activity caller still gets GO_LOGIN for the login
            // fragment and the caller's requestCode for any other class.
            if (clazz == LoginFragment2.class && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, BaseFragment.GO_LOGIN);
            } else {
                if (context instanceof Activity)
                    ((Activity)context).startActivityForResult(intent, requestCode);
            }
        }
    }

    public static void initialize() {
    }


    /**
     * Hosts the find fragment with no extras. openFindTab builds an identical Intent.
     */
    public static void openFind(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", FindFragment.class);
        launchCommon(context, intent);
    }


    public static void openAbout(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", AboutFragment.class);
        // The title is fixed here, not passed in.
        intent.putExtra("_TITLE", "关于我们");
        launchCommon(context, intent);
    }

    public static void openCommonProblem(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WebFragment.class);
        intent.putExtra("_TITLE", "常见问题");
        // A fixed title and a fixed URL on the plain web fragment, with no type set.
        intent.putExtra("_DATA", "https://wap.lending.example/client/commonProblem");
        launchCommon(context, intent);
    }

    public static void openEditResume(Context context, String introduction) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", EditResumeFragment.class);
        // The introduction text travels under "_DATA" for the edit screen to start from.
        intent.putExtra("_DATA", introduction);
        launchCommon(context, intent);
    }

    public static void openShare(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", ShareFragment.class);
        launchCommon(context, intent);
    }

    public static void openInvestList(Context context,int id,double total) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", InvestListFragment.class);
        // An int id and a double total go under "id" and "total", the same keys openPerVip uses.
        intent.putExtra("id",id);
        intent.putExtra("total",total);
        launchCommon(context, intent);
    }

    public static <T extends BaseAdapter & ListPageDelegate> void openMessageList(Context context, String title, Class<T> adapter, Bundle extras) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", MessageListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchCommon(context, intent);
    }

    public static <T extends BaseAdapter & ListPageDelegate> void openPersonalList(Context context, String title, Class<T> adapter, Bundle extras) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(extras != null ? extras : new Bundle());
        intent.putExtra("_CLASS", PrensonListFragment.class);
        intent.putExtra("_TITLE", title);
        intent.putExtra("LIST_ADAPTER", adapter);
        launchCommon(context, intent);
    }

    public static void openRedbag(Context context,String test) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The caller's string is passed under "result".
        intent.putExtra("result",test);
        intent.putExtra("_CLASS", RedbagFragment.class);
        launchCommon(context, intent);
    }

    public static void openBank(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Opens the card-management fragment with no extras.
        intent.putExtra("_CLASS", ManagerCardFragment.class);
        launchCommon(context, intent);
    }

    public static void openVipDetail(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", VipFragmentDetail.class);
        launchCommon(context, intent);
    }

    public static void openWeeklyDetail(Context context) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", WeeklyFragmentDetail.class);
        launchCommon(context, intent);
    }

    public static void openBankDetail(Context context, BankResultBean.BankBean bankBean,String bankSize) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("_CLASS", BankDetailFragment.class);
        // A null bank bean becomes an empty BankBean, and the card count travels as a String under
        // "BANKSIZE".
        intent.putExtra("_SER_DATA", bankBean != null ? bankBean : new BankResultBean.BankBean());
        intent.putExtra("BANKSIZE",bankSize);
        launchCommon(context, intent);
    }

    public static void openInvestWithBundle(Context context,Bundle bundle){
        Intent intent = new Intent(context, CommonActivity.class);
        // The caller's bundle is copied first, so the "_CLASS" written next replaces any "_CLASS"
        // it held.
        intent.putExtras(bundle);
        intent.putExtra("_CLASS",InvestFragment.class);
        launchCommon(context, intent);
    }

    public static void openInvestNew2WithBundle(Context context, Bundle bundle){
        Intent intent = new Intent(context, CommonActivity.class);
        // Same order as openInvestWithBundle: the bundle is copied first and then overridden by
        // "_CLASS".
        intent.putExtras(bundle);
        intent.putExtra("_CLASS",InvestNewCardFragment.class);
        launchCommon(context, intent);
    }

    public static void openInvestNewWithBundle(Context context, Bundle bundle){
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtras(bundle);
        // Same pattern again, hosting InvestNewFragment.
        intent.putExtra("_CLASS",InvestNewFragment.class);
        launchCommon(context, intent);
    }

    public static void openRecommend(Context context){
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",RecommendFragment.class);
        launchCommon(context,intent);
    }

    public static void openFriend(Context context){
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",FriendFragment.class);
        launchCommon(context,intent);
    }

    public static void openWechat(Context context){
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",WechatFragment.class);
        launchCommon(context,intent);
    }

    public static void openTotal(Context context,Bundle bundle){
        Intent intent = new Intent(context,CommonActivity.class);
        // Bundle first, then "_CLASS", so the fragment choice cannot be overridden by the bundle.
        intent.putExtras(bundle);
        intent.putExtra("_CLASS",TotalFragment.class);
        launchCommon(context,intent);
    }

    public static void openCamera(Context context,String title){
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",CameraFragment.class);
        // The caller's title goes under "_TITLE" for the camera fragment.
        intent.putExtra("_TITLE",title);
        launchCommon(context,intent);
    }

    public static void openRedbagSelected(Context context, int requestCode,ProjectBean data, int position, String string){
        Bundle bundle = new Bundle();
        // The project is stored twice, once under "data" through this bundle and once under
        // "_DATA" below, so the fragment can read it from either key.
        bundle.putSerializable("data",data);
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",RedbagSelectedFragment.class);
        intent.putExtra("_DATA",data);
        // The position (int) and the money string travel alongside the project, and the result
        // returns with the caller's requestCode.
        intent.putExtra("position",position);
        intent.putExtra("money",string);
        // The bundle is added last. It holds only "data", so it replaces none of the keys set
        // above.
        intent.putExtras(bundle);
        launchCommonForResult(context,intent,requestCode);
    }

    public static void openFindTab(Context context){
        Intent intent = new Intent(context,CommonActivity.class);
        intent.putExtra("_CLASS",FindFragment.class);
        launchCommon(context,intent);
    }

    public static void openRednoUse(Context context){
        Intent intent = new Intent(context,CommonActivity.class);
        // Hosts RednoUseFragment with no extras.
        intent.putExtra("_CLASS",RednoUseFragment.class);
        launchCommon(context,intent);
    }
}
