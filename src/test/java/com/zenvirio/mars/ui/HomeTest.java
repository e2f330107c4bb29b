/*
 * Robolectric tests of MainActivity on a tall `w360dp-h2000dp` screen, driven through the shared
 * Screens helpers. Those helpers start the server once and reset to a guest before each test. They
 * also sign in a phone number, open the main screen, let pending work settle and return the last
 * started intent. UserSession is cleared after every test. Taps are judged by the started intent's
 * extras (`_CLASS`, `_ID`, `_DATA`, `_SER_DATA`), and target() condenses the first three into one
 * comparable string.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.openMain;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.tabs;
import static com.zenvirio.mars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.ui.fragment.InvestFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;
import com.zenvirio.mars.ui.fragment.projectlist.NewProjectDetailFragment;
import com.zenvirio.mars.view.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Navigator;
import unnamed.PrefsStore;
import unnamed.UserSession;

/**
 * The main screen's tabs, badge and back lock; the home tab's banner, notice, links and
 * steps; the app's alert toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h2000dp")
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Before
    public void guest() {
        Screens.guest();
    }

    @After
    public void end() {
        UserSession.clear();
    }

    @Test
    public void tabsBadgeAndBackLock() throws Exception {
        // Two unread messages in the inbox.
        signIn("13713000001").add("inbox", JsonParser.parseString("[{\"id\":1,\"isRead\":0},{\"id\":2,\"isRead\":0}]"));
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // new intent can be delivered to the same instance later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(15);
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        // Titles and icon resource ids are collected in tab order, so each list compares position
        // by position with the expected four.
        for (View tab : main.tabViews) {
            titles.add(text(tab, R.id.tv_tab));
            icons.add(shadowOf(((ImageView) tab.findViewById(R.id.iv_tab)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList("首页", "理财", "发现", "我的"), titles);
        assertEquals(Arrays.asList(R.drawable.tab_recommend, R.drawable.tab_project, R.drawable.tab_find,
                R.drawable.tab_mine), icons);
        // The two unread inbox entries seeded above produce the count 2 in the badge text.
        assertEquals("2条新消息", text(main, R.id.tv_my_page_point));
        assertTrue(main.findViewById(R.id.tv_my_page_point).isShown());
        // Switching to the fourth tab (index 3) must hide the badge.
        tabs(main).setCurrentTab(3);
        assertFalse(main.findViewById(R.id.tv_my_page_point).isShown());

        // Opened again (a page's 首页, a pay result), the main screen still asks once before leaving.
        Navigator.openMain(main);
        // Delivering the intent just started to the existing instance checks that a re-entry keeps
        // the back lock: the first back press only shows the toast and does not finish.
        controller.newIntent(started());
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void luckyMoneyShowsTheGreenHandThenMine() throws Exception {
        // With this flag stored as false, opening the main screen is expected to show the
        // lucky-money dialog, fetched below as the latest dialog.
        PrefsStore.getDefault().put("green_hand_key", false);
        MainActivity main = openMain();
        Dialog lucky = ShadowDialog.getLatestDialog();
        lucky.getWindow().findViewById(R.id.iv_open).performClick();
        settle(22);
        assertTrue(main.findViewById(R.id.rel_green_hand).isShown());
        main.findViewById(R.id.tv_i_know_main).performClick();
        settle(3);
        assertFalse(main.findViewById(R.id.rel_green_hand).isShown());
        // Dismissing the green-hand overlay leaves the main screen on tab index 3.
        assertEquals(3, tabs(main).getCurrentTab());
    }

    @Test
    public void bannersNoticeAndLinksOpenTheirPages() throws Exception {
        MainActivity main = openMain();
        BannerView banner = (BannerView) main.findViewById(R.id.recommend_banner);
        assertEquals(2, banner.getCount());
        // BannerView's inner ViewPager is found by the recursive search in pager().
        ViewPager pages = pager(banner);
        List<String> opened = new ArrayList<>();
        // `contains` is used because child order in the pager need not follow banner order; the
        // list is passed as the failure message.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            opened.add(target(started()));
        }
        assertTrue(opened.toString(), opened.contains("NewProjectDetailFragment 101"));
        assertTrue(opened.toString(), opened.contains("WebFragment https://wap.lender.example/client/safety"));

        assertEquals("平台运营公告", text(main, R.id.bar_title));
        main.findViewById(R.id.mine_title).performClick();
        assertEquals("WebFragment https://wap.lender.example/help/notice", target(started()));
        main.findViewById(R.id.rel_navigation_4).performClick();
        assertEquals("WebFragment https://web.lender.example/investFriend/views/investIndex.html", target(started()));
        main.findViewById(R.id.rel_securtiy).performClick();
        assertEquals("WebFragment https://wap.lender.example/client/safety?position=0", target(started()));
    }

    @Test
    public void stepsSendAGuestToRegisterAndAUserToTheNoviceProduct() throws Exception {
        // Opened by a push, before any splash cached the text config.
        PrefsStore.getDefault().put("text_config_key", "");
        MainActivity main = openMain();
        main.findViewById(R.id.rel_zoeo_step).performClick();
        Intent register = started();
        // A guest's tap on the step opens the login fragment in register mode; the default of true
        // makes a missing `IS_LOGIN` extra fail.
        assertEquals(LoginFragment2.class, register.getSerializableExtra("_CLASS"));
        assertFalse(register.getBooleanExtra("IS_LOGIN", true));

        signIn("13713000002");
        // Stores "true" under a key built from the signed-in user's id; the checks below expect
        // the second step to then offer the first-investment product.
        PrefsStore.getDefault().put("first_check_ticket_" + UserSession.getUserId(), "true");
        main = openMain();
        main.findViewById(R.id.rb_2).performClick();
        assertTrue(main.findViewById(R.id.rel_two_step).isShown());
        assertEquals("首次投资", text(main, R.id.tv_step2_title));
        assertEquals("10.00%", text(main, R.id.tv_step2_rate));
        main.findViewById(R.id.rel_two_step).performClick();
        assertEquals("NewProjectDetailFragment 101", target(started()));
    }

    @Test
    public void theRecommendedProductsBuyNowOpensLoginThenTheBuyScreen() throws Exception {
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.recommend_detail).isShown());
        assertEquals("月月盈002", text(main, R.id.recommend_name));
        main.findViewById(R.id.recommend_right_now).performClick();
        assertEquals(LoginFragment2.class, started().getSerializableExtra("_CLASS"));

        signIn("13900000001");
        // After sign-in a fresh main screen is opened; the buy intent carries the ProjectBean
        // itself as `_SER_DATA`, here id 102.
        openMain().findViewById(R.id.recommend_right_now).performClick();
        Intent buy = started();
        assertEquals(InvestFragment.class, buy.getSerializableExtra("_CLASS"));
        assertEquals(102, ((ProjectBean) buy.getSerializableExtra("_SER_DATA")).id);
    }

    @Test
    public void aWrongCodesAlertStaysUpForItsTime() throws Exception {
        // As a guest, the step tap opens the login screen, which next() returns.
        openMain().findViewById(R.id.rel_zoeo_step).performClick();
        CommonActivity login = next();
        String phone = "13713000003";
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        login.findViewById(R.id.tv_login_code).performClick();
        settle(5);
        // The server records each SMS code it sent by phone number, so the real code can be read
        // after the request settles.
        String code = server.rest.smsCodes.get(phone);
        ((EditText) login.findViewById(R.id.login_code)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        login.findViewById(R.id.login_login).performClick();
        settle(5);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shown = Shadow.extract(windows);
        // The alert (验证码错误或已失效) is on screen, in its own window.
        View alert = shown.getViews().get(shown.getViews().size() - 1);
        assertTrue(alert.findViewById(android.R.id.message) != null);
        assertFalse(UserSession.isLoggedIn());
        // A real sleep of 2.1 s outlasts the alert's display time, then settling runs its removal
        // so the view has left the window manager.
        Thread.sleep(2100);
        settle(1);
        assertFalse(shown.getViews().contains(alert));
    }

    /** The screen an intent opens and what it shows: the product's id or the page's URL. */
    private static String target(Intent intent) {
        // A WebFragment intent yields its `_DATA` URL, any other yields `_ID` with 0 when absent,
        // e.g. "NewProjectDetailFragment 101".
        Class<?> screen = (Class<?>) intent.getSerializableExtra("_CLASS");
        return screen.getSimpleName() + " " + (screen == WebFragment.class
                ? intent.getStringExtra("_DATA") : String.valueOf(intent.getLongExtra("_ID", 0)));
    }

    /**
     * Depth-first search: returns the view itself if it is a ViewPager, otherwise the first match
     * among its children in order, or null when none exists.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        // The instanceof check in the loop condition keeps leaf views from being cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
