package com.zenvirio.mars.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.AlarmClock;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbevio.secure.service.PayService;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.ui.fragment.BuySuccessFragment;
import com.zenvirio.mars.ui.fragment.personal.ManagerPasswordFragment;
import com.zenvirio.mars.ui.fragment.personal.TradePasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.ConfirmDialog;
import unnamed.MessageDialog;
import unnamed.Navigator;
import unnamed.UserSession;
import unnamed.VerifyCodeDialog;

/** Jobs 11, 16 and 18–23: buying a product from its 立即投资 to the result, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BuyTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() throws IOException {
        server = StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        server.gateway.addMerchant("YOUR_PARTNER_ID", "YOUR_MD5_KEY");
        server.gateway.setPaying(false);
        server.gateway.setProcessing(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
    }

    @After
    public void logout() {
        UserSession.clear();
    }

    /** Job 11: 设置 → 交易密码 → switch on → the password twice; then a wrong old password is refused. */
    @Test
    public void tradePasswordIsSetThenAWrongOldOneIsRefused() throws Exception {
        login("13711110011");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openSetting(caller);
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        host.findViewById(R.id.rel_trade_password).performClick();
        settle(3);
        assertTrue(host.getCurrentFragment() instanceof ManagerPasswordFragment);
        view(host, R.id.manager_password_switch).performClick();
        settle(3);
        typePassword(host, "246810");
        typePassword(host, "246810");
        view(host, R.id.trade_password_ok).performClick();
        await(() -> host.getCurrentFragment() instanceof ManagerPasswordFragment);
        assertEquals("246810", account("13711110011").get("payPassword").getAsString());
        assertEquals(View.VISIBLE, view(host, R.id.manager_password_modify).getVisibility());

        view(host, R.id.manager_password_modify).performClick();
        settle(3);
        typePassword(host, "135790");
        await(() -> view(host, R.id.trade_password_help).isShown());
        assertEquals("原密码输入错误", text(host, R.id.trade_password_help));
    }

    /** Job 16: 理财 → a product not on sale yet → 开售提醒 → the alarm and 已订阅; 首页 → its detail → 开抢提醒我 subscribes. */
    @Test
    public void saleReminderSetsTheAlarmAndSubscribesOnTheServer() throws Exception {
        login("13711110016");
        Activity main = main(1);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.project_list)).getWrappedList();
        View row = scrollTo(list, "预售标004");
        find(row, "开售提醒").performClick();
        MessageDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        if ("允许".contentEquals(dialog.negativeButton.getText())) {
            dialog.negativeButton.performClick();
        }
        dialog.negativeButton.performClick();
        Intent alarm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(product(104).get("startTime").getAsLong() - 5 * 60 * 1000L);
        assertEquals(at.get(Calendar.HOUR_OF_DAY), alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(at.get(Calendar.MINUTE), alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        settle(12);
        assertNotNull(find(scrollTo(list, "预售标004"), "已订阅"));

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        settle(20);
        ListView home = (ListView) main.findViewById(R.id.xListView);
        row = scrollTo(home, "预售标004");
        home.performItemClick(row, home.getPositionForView(row), 0);
        CommonActivity detail = next();
        TextView button = (TextView) detail.findViewById(R.id.project_detail_right_now);
        assertTrue(button.getText().toString().endsWith("开抢提醒我"));
        button.performClick();
        await(() -> !button.isEnabled());
        assertEquals("{\"success\":true,\"code\":0,\"errorMsg\":\"\",\"result\":\"Y\"}", server.rest.handle("user/cwspRemind",
                params("token", UserSession.getToken(), "projectId", "104")));
    }

    /** Job 19: a user with no card → 理财 → the product → 立即投资 → the new card, signed with the SMS code → 购买成功. */
    @Test
    public void firstPurchaseBindsTheNewCard() throws Exception {
        String phone = "13711110019";
        login(phone);
        account(phone).addProperty("realName", "李四");
        account(phone).addProperty("cardNo", "110101199001010019");
        long able = product(101).get("able").getAsLong();
        CommonActivity buy = buyFromDetail(101, "新手标001");
        ((TextView) view(buy, R.id.buy_card)).setText("6222021234567890019");
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("1000");
        view(buy, R.id.buy_submit).performClick();
        VerifyCodeDialog sms = await(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog ? (VerifyCodeDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals("签约确认", ((TextView) sms.findViewById(R.id.title_name)).getText().toString());
        ((TextView) sms.findViewById(R.id.dialog_content)).setText(server.rest.paySmsCodes.get(phone));
        sms.findViewById(R.id.dialog_ok).performClick();
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        assertEquals(able - 1000, product(101).get("able").getAsLong());
        assertEquals("6222021234567890019", account(phone).getAsJsonArray("cards").get(0).getAsJsonObject().get("bankCardNo").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private void login(String phone) {
        UserSession.setToken(server.rest.login(phone));
        UserSession.setPhone(phone);
    }

    private JsonObject account(String phone) {
        return server.rest.users.get(phone);
    }

    private JsonObject product(long id) {
        return JsonParser.parseString(server.rest.handle("project/detailV2", params("id", "" + id))).getAsJsonObject().getAsJsonObject("result");
    }

    private static java.util.Map<String, String> params(String... pairs) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** MainActivity on a tab, as the start opens it. */
    private static Activity main(int tab) throws Exception {
        Start.routingPrefs().clear();
        Start.routingPrefs().put("SLIDE_VERSION", AppConfig2.versionCode);
        Activity main = Start.launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        settle(20);
        return main;
    }

    /** 理财 → the product's row → its detail → 立即投资: the buy screen the detail opens. */
    private static CommonActivity buyFromDetail(long id, String title) throws Exception {
        Activity main = main(1);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.project_list)).getWrappedList();
        View row = scrollTo(list, title);
        list.performItemClick(row, list.getPositionForView(row), 0);
        CommonActivity detail = next();
        detail.findViewById(R.id.buy_submit).performClick();
        settle(20);
        return detail;
    }

    /** The screen the app started last, in its host. */
    private static CommonActivity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        settle(20);
        return host;
    }

    /** Types a 6-digit password on the trade password screen on top. */
    private static void typePassword(CommonActivity host, String password) throws Exception {
        assertTrue(host.getCurrentFragment() instanceof TradePasswordFragment);
        ((TextView) view(host, R.id.trade_password_content)).setText(password);
        settle(5);
    }

    private static View view(CommonActivity host, int id) {
        return ((BaseFragment) host.getCurrentFragment()).getView().findViewById(id);
    }

    private static String text(CommonActivity host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Start.settle(100);
        }
    }

    /** Lets the app run until the value is there (true, or not null). */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 150; i++) {
            T t = value.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Start.settle(100);
        }
        throw new AssertionError("the app did not get there");
    }

    /** Scrolls the list row by row until a row shows the text; that row, or null. */
    private static View scrollTo(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            Start.settle(50);
            View row = find(list, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** The shown view with the text; inside a list, the row that holds it. */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View found = find(child, text);
            if (found != null) {
                return view instanceof ListView ? child : found;
            }
        }
        return null;
    }
}
