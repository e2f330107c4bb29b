/*
 * Robolectric tests that buy a product through the app's real screens, from the product list to
 * the result page. The rest server and the payment gateway are started once per class in Screens
 * and checked directly after each step. Every test signs in a fresh phone number, binds a card or
 * adds coupons by editing that account, drives the UI with clicks and typed text, then asserts on
 * both the screens and the server state. The @Before methods set the gateway flags and record the
 * product amounts and purchase count, and @After restores them. Tests can then run in any order
 * without one purchase changing the amounts another test expects.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.await;
import static com.zenvirio.mars.Screens.find;
import static com.zenvirio.mars.Screens.listIn;
import static com.zenvirio.mars.Screens.mainTab;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.scrollTo;
import static com.zenvirio.mars.Screens.sdk;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.tabs;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.service.PayService;
import com.zenvirio.mars.App;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.ui.fragment.BuySuccessFragment;
import com.zenvirio.mars.ui.fragment.BuyWaitFragment;
import com.zenvirio.mars.ui.fragment.InvestFragment;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubserver.Accounts;
import unnamed.InterestCalculator;
import unnamed.ConfirmDialog;
import unnamed.CustomToast;
import unnamed.MessageDialog;
import unnamed.UserSession;
import unnamed.VerifyCodeDialog;

/** Buying a product from its 立即投资 to the result, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BuyTest {

    /**
     * The servers are started once for the whole class, not once per test.
     */
    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @Before
    public void setUp() throws Exception {
        // The merchant is registered and both gateway flags are turned off before each test, so by
        // default a payment through the gateway stays unpaid. Tests that need it paid or
        // processing turn the flag on themselves.
        server.gateway.addMerchant("YOUR_PARTNER_ID", "YOUR_MD5_KEY");
        server.gateway.setPaying(false);
        server.gateway.setProcessing(false);
        Application app = RuntimeEnvironment.getApplication();
        // Binding to PayService returns the binder of a service Robolectric builds here, so the
        // pay SDK's bind call connects inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
    }

    /** The products' amounts left and the purchases, as the test found them: each test puts them back. */
    private long[] ables;
    private int purchases;

    @Before
    public void keepProducts() {
        // Records how much is left to buy of products 101 and 102, the two products these tests
        // buy, so putBack can restore them.
        ables = new long[] {product(101).get("able").getAsLong(), product(102).get("able").getAsLong()};
        // Records the number of investments so far; later purchases are added to the end of this
        // list.
        purchases = server.rest.investments.size();
    }

    @After
    public void putBack() {
        // Signing out here makes the next test start with no session, whatever this one logged in
        // as.
        UserSession.clear();
        // The amounts and the purchase list are restored inside one block that holds the lock on
        // server.rest.
        synchronized (server.rest) {
            server.rest.setAble(101, ables[0]);
            server.rest.setAble(102, ables[1]);
            // Removes only the purchases made during this test. For example, with 5 before and 7
            // now, subList(5, 7) covers indices 5 and 6 and clearing it leaves the first five.
            server.rest.investments.subList(purchases, server.rest.investments.size()).clear();
        }
    }

    /** A bound card the server charges, confirmed with the SMS code; an amount over what is left is refused. */
    @Test
    public void boundCardPaysWithTheSmsCodeAndAnAmountOverWhatIsLeftIsRefused() throws Exception {
        String phone = "13711110018";
        login(phone);
        card(phone, "6228481234567890018", 2);
        // Read before buying, so the assertion below can check that the purchase took exactly
        // 2000.
        long able = product(102).get("able").getAsLong();
        CommonActivity buy = buyFromDetail(102, "月月盈002");
        order(buy, "2000");
        confirmSms(phone);
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        assertEquals(able - 2000, product(102).get("able").getAsLong());
        // The ledger records a purchase as a negative amount, charged to the bound card's number.
        assertEquals(-2000, lastLedger(phone).get("amount").getAsDouble(), 0.001);
        assertEquals("6228481234567890018", lastLedger(phone).get("cardNo").getAsString());

        CommonActivity again = buyFromDetail(102, "月月盈002");
        // The amount left is lowered after the buy screen has opened, so the screen still shows
        // the old figure and the 5000 order must be turned down by the purchase request itself.
        server.rest.setAble(102, 3000);
        order(again, "5000");
        assertEquals("购买金额不能超过3000元", await(BuyTest::alert));
        // The refused order must leave the amount untouched at 3000.
        assertEquals(3000, product(102).get("able").getAsLong());
    }

    /** The wallet picked in the pay ways pays at once; the success page shows the order; 完成 → 我的. */
    @Test
    public void walletPaysAndTheSuccessPageShowsTheOrder() throws Exception {
        String phone = "13711110021";
        login(phone);
        card(phone, "6228481234567890021", 2);
        // The 5000 balance lets the wallet cover the 1000 order on its own.
        Accounts.deposit(server.rest, phone, 5000);
        CommonActivity buy = buyFromDetail(102, "月月盈002");
        view(buy, R.id.pay_now_banklist).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_card_list);
        // The pay-ways dialog lists three entries, and position 1 picks the wallet.
        assertEquals(3, ways.getAdapter().getCount());
        shadowOf(ways).performItemClick(1);
        order(buy, "1000");
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        // The wallet pays at once: 5000 less 1000 leaves 4000, with no SMS step.
        assertEquals(4000, account(phone).get("balance").getAsDouble(), 0.001);
        // The pay-type label fills in later, so the test waits for it before reading the success
        // page.
        await(() -> text(buy, R.id.tv_bank_type).length() > 0);
        assertEquals("月月盈002", text(buy, R.id.pay_success_project_name));
        assertTrue(text(buy, R.id.pay_success_interest).contains("8.50%"));
        // The expected return at maturity, assuming product 102 pays 8.50% a year for 90 days:
        // 1000 + 1000 × 0.085 × 90 / 365 = 1000 + 20.9589… ≈ 1020.96, formatted the way the app
        // formats money.
        assertEquals(InterestCalculator.formatMoney(1000 + 1000 * 8.5 / 100 * 90 / 365), text(buy, R.id.pay_success_money_expire));
        assertEquals("星河账户支付", text(buy, R.id.tv_bank_type));
        buy.onBackPressed();
        // Back from the success page finishes the buy screen and lands on tab 3 of the main
        // screen.
        settle(5);
        assertTrue(buy.isFinishing());
        assertEquals(3, ((FragmentTabHost) App.findActivity(MainActivity.class.getSimpleName()).findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** 券包 → a red packet tapped: its deduction shows and goes with the order, and the packet is spent. */
    @Test
    public void pickedCouponIsDeductedFromTheOrder() throws Exception {
        String phone = "13711110020";
        login(phone);
        card(phone, "6228481234567890020", 2);
        // A red packet worth 20 off an order of at least 2000, and an interest coupon that needs
        // 5000. At 3000 only the red packet qualifies.
        coupon(phone, 901, 1, 20, 0, 2000, "20元红包");
        coupon(phone, 902, 2, 0, 1.5, 5000, "1.5%加息券");
        CommonActivity buy = buyFromDetail(102, "月月盈002");
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("3000");
        view(buy, R.id.pay_now_redlist).performClick();
        settle(20);
        ListView coupons = (ListView) view(buy, R.id.recorder);
        // Position 1 is the 20 red packet tapped in the list.
        coupons.performItemClick(null, 1, 0);
        settle(5);
        assertEquals("20元抵扣券(满2000可用)", text(buy, R.id.pay_now_red_bag));
        // The amount to pay after the deduction: 3000 − 20 = 2980.
        assertEquals("2980 元", text(buy, R.id.invest_pay_del_money));
        // A null amount keeps the 3000 already typed, so the coupon picked for it stays valid.
        order(buy, null);
        confirmSms(phone);
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        assertEquals(-2980, lastLedger(phone).get("amount").getAsDouble(), 0.001);
        // Status goes from 0, set when the coupon was given, to 1 once the purchase spends it.
        assertEquals(1, coupon(phone, 901).get("status").getAsInt());
        await(() -> view(buy, R.id.rel_ticket_des).isShown());
        assertEquals("20元红包", text(buy, R.id.pay_success_money_ticket));
    }

    /** A coupon picked for 3000, then the amount changed to 1000 and the keyboard hidden: the coupon is dropped. */
    @Test
    public void pickedCouponIsDroppedWhenTheAmountChanges() throws Exception {
        String phone = "13711110120";
        login(phone);
        card(phone, "6228481234567890120", 2);
        coupon(phone, 903, 1, 20, 0, 2000, "20元红包");
        CommonActivity buy = buyFromDetail(102, "月月盈002");
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("3000");
        // Hiding the keyboard is what makes the buy screen check the amount, so the coupon list is
        // opened only after it.
        hideKeyboard(buy);
        view(buy, R.id.pay_now_redlist).performClick();
        settle(20);
        ((ListView) view(buy, R.id.recorder)).performItemClick(null, 1, 0);
        settle(5);
        assertEquals("2980 元", text(buy, R.id.invest_pay_del_money));
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("1000");
        // Hiding the keyboard again re-checks the amount: 1000 is below the red packet's 2000
        // minimum, so the deduction row hides and the coupon label no longer names the packet.
        hideKeyboard(buy);
        assertFalse(view(buy, R.id.invest_pay_del_money).isShown());
        assertFalse(text(buy, R.id.pay_now_red_bag).contains("抵扣券"));
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("12345678901");
        assertEquals(String.valueOf(product(102).get("able").getAsLong()), text(buy, R.id.pay_invest_money_now));
    }

    /** A payment the gateway answers as processing waits on 支付确认中 until it is paid, then 我的 opens. */
    @Test
    public void processingPaymentWaitsUntilTheGatewayHasPaid() throws Exception {
        String phone = "13711110121";
        login(phone);
        account(phone).addProperty("payPassword", "123456");
        card(phone, "6222021234567890121", 1);
        long able = product(101).get("able").getAsLong();
        // With processing on, the gateway reports the payment as in progress, neither paid nor
        // failed.
        server.gateway.setProcessing(true);
        CommonActivity buy = buyFromDetail(101, "新手标001");
        order(buy, "1000");
        typePassword(buy, "123456");
        payInSdk(phone);
        // The SDK shows its failure screen for a processing payment. After 确定 the app waits on
        // BuyWaitFragment instead of failing.
        okOnFailureScreen();
        await(() -> buy.getCurrentFragment() instanceof BuyWaitFragment);
        // Even after more settling while it waits, the product's amount must not change.
        settle(10);
        assertEquals(able, product(101).get("able").getAsLong());
        // Only once the gateway settles the payment does the waiting screen finish and the amount
        // drop by 1000.
        server.gateway.settle();
        await(buy::isFinishing);
        assertEquals(able - 1000, product(101).get("able").getAsLong());
    }

    /** A card paid through the pay SDK, behind the trade password: unpaid by default, paid when the gateway pays. */
    @Test
    public void sdkPayBehindTheTradePasswordIsUnpaidUntilTheGatewayPays() throws Exception {
        String phone = "13711110022";
        login(phone);
        account(phone).addProperty("payPassword", "123456");
        card(phone, "6222021234567890022", 1);
        long able = product(101).get("able").getAsLong();
        CommonActivity buy = buyFromDetail(101, "新手标001");
        order(buy, "1000");
        // A wrong password keeps the user on the password screen with the help text shown, and no
        // payment is made.
        typePassword(buy, "654321");
        assertEquals("支付密码输入错误，请重新输入", await(() -> view(buy, R.id.trade_password_help).isShown() ? text(buy, R.id.trade_password_help) : null));
        typePassword(buy, "123456");
        payInSdk(phone);
        okOnFailureScreen();
        // With paying off, the SDK payment fails and the app offers a retry dialog, while the
        // amount left stays the same.
        MessageDialog retry = await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog ? (MessageDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(able, product(101).get("able").getAsLong());

        server.gateway.setPaying(true);
        // The retry button asks for the password again and restarts the SDK payment, which the
        // gateway now pays.
        retry.negativeButton.performClick();
        typePassword(buy, "123456");
        payInSdk(phone);
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        assertEquals(able - 1000, product(101).get("able").getAsLong());
    }

    /** Inside the pay SDK a card bound earlier is removed, and a credit card gives its extra data, then pays. */
    @Test
    public void sdkRemovesACardAndAsksTheCreditCardForItsExtraData() throws Exception {
        String phone = "13711110023";
        login(phone);
        account(phone).addProperty("payPassword", "123456");
        // The app's card is a credit card on channel 1, while the gateway already holds a
        // different card for the same account. The SDK shows that card first until it is removed.
        card(phone, "4367421234560023", 1);
        // The gateway binds cards by the account's server id, not its phone.
        server.gateway.bindCard(account(phone).get("id").getAsString(), "6222021234567890023", phone);
        server.gateway.setPaying(true);
        CommonActivity buy = buyFromDetail(101, "新手标001");
        order(buy, "1000");
        typePassword(buy, "123456");
        sdk();
        // The second screen the SDK opens is the card form; its host is cast to NewCardProxy to
        // reach the inputs.
        BaseActivity form = sdk();
        find(form.getWindow().getDecorView(), "管理").performClick();
        BaseActivity list = sdk();
        ListView cards = listIn(list.getWindow().getDecorView());
        shadowOf(cards).performItemClick(1);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑").performClick();
        // After 解绑 the card list must empty itself once the gateway has confirmed.
        await(() -> cards.getAdapter().getCount() == 0);
        list.onBackPressed();

        // Once the old card is gone, the form uses the app's own card and shows its bank and card
        // type.
        assertEquals("建设银行 信用卡", ((TextView) NewCardProxy.getBankView((NewCardProxy) form.host)).getText().toString());
        // A short ID number pasted with two x's loses them, the cursor at its end; then the right one again.
        EditText idNo = NewCardProxy.getIdNoInput((NewCardProxy) form.host);
        String id = idNo.getText().toString();
        // The ID field drops the two x's and puts the cursor after the digits kept, at 4. The
        // saved number is then put back for payment.
        idNo.setText("3201xx");
        assertEquals("3201", idNo.getText().toString());
        assertEquals(4, idNo.getSelectionStart());
        idNo.setText(id);
        ((TextView) find(form.getWindow().getDecorView(), "CVV2")).setText("123");
        NewCardProxy.getPhoneInput((NewCardProxy) form.host).setText(phone);
        NewCardProxy.getSmsButton((NewCardProxy) form.host).performClick();
        // For a credit card, tapping the SMS button first shows a dialog asking for the extra
        // data. The count of messages is taken before 确定, so the wait below sees the new code
        // arrive.
        View extra = await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        int sent = server.gateway.messagesTo(phone).size();
        extra.performClick();
        await(() -> server.gateway.messagesTo(phone).size() > sent);
        NewCardProxy.getSmsInput((NewCardProxy) form.host).setText(lastSms(phone));
        find(form.getWindow().getDecorView(), "确认支付").performClick();
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
    }

    /** A buy action by id (ActionTools 7: a banner, push or page) loads the product before the buy screen uses it. */
    @Test
    public void buyActionByIdLoadsTheProductFirst() throws Exception {
        login("13711110118");
        card("13711110118", "6228481234567890118", 2);
        mainTab(0);
        // The buy action is given only the product id, so the buy screen must load the product
        // before showing its name and rate.
        ActionTools.toAction(ActionTools.ACTION_BUY, "{\"id\":101}").doAction();
        Intent open = await(Screens::started);
        assertEquals(InvestFragment.class, open.getSerializableExtra("_CLASS"));
        // The activity is built from the captured intent, so it gets the same extras the app
        // passed.
        CommonActivity buy = Robolectric.buildActivity(CommonActivity.class, open).setup().get();
        settle(5);
        assertEquals("新手标001", text(buy, R.id.buy_project_name));
        assertEquals("预计年化率 10.00%", text(buy, R.id.buy_project_interest));
    }

    /** 我的 → 更多 → 设置 → 交易密码 → switch on → the password twice; then a wrong old password is refused. */
    @Test
    public void tradePasswordIsSetThenAWrongOldOneIsRefused() throws Exception {
        login("13711110011");
        Activity main = mainTab(3);
        // The same button password screen takes the password twice, once to enter it and once to
        // confirm; only a matching pair is saved.
        main.findViewById(R.id.ll_more).performClick();
        CommonActivity host = next();
        view(host, R.id.more_setting).performClick();
        settle(3);
        view(host, R.id.rel_trade_password).performClick();
        settle(3);
        assertTrue(host.getCurrentFragment() instanceof ManagerPasswordFragment);
        view(host, R.id.manager_password_switch).performClick();
        settle(3);
        typePassword(host, "246810");
        typePassword(host, "246810");
        view(host, R.id.trade_password_ok).performClick();
        await(() -> host.getCurrentFragment() instanceof ManagerPasswordFragment);
        // The server's account keeps the new password, and the switch screen then offers to change
        // it.
        assertEquals("246810", account("13711110011").get("payPassword").getAsString());
        assertEquals(View.VISIBLE, view(host, R.id.manager_password_modify).getVisibility());

        view(host, R.id.manager_password_modify).performClick();
        settle(3);
        // In the change flow the first entry is checked as the old password, so 135790 is refused.
        typePassword(host, "135790");
        await(() -> view(host, R.id.trade_password_help).isShown());
        assertEquals("原密码输入错误", text(host, R.id.trade_password_help));
    }

    /** 理财 → a product not on sale yet → 开售提醒 → the alarm and 已订阅; 首页 → its detail → 开抢提醒我 subscribes. */
    @Test
    public void saleReminderSetsTheAlarmAndSubscribesOnTheServer() throws Exception {
        login("13711110016");
        Activity main = mainTab(1);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.project_list)).getWrappedList();
        View row = scrollTo(list, "预售标004");
        find(row, "开售提醒").performClick();
        MessageDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The dialog may first ask for permission with 允许. In that case the first tap grants it
        // and the second confirms the reminder; otherwise the single tap below confirms.
        if ("允许".contentEquals(dialog.negativeButton.getText())) {
            dialog.negativeButton.performClick();
        }
        dialog.negativeButton.performClick();
        Intent alarm = started();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        Calendar at = Calendar.getInstance();
        // The alarm is set five minutes before the sale starts. For example, a start at 10:00
        // gives 09:55, and the hour and minute are compared in the device's zone.
        at.setTimeInMillis(product(104).get("startTime").getAsLong() - 5 * 60 * 1000L);
        assertEquals(at.get(Calendar.HOUR_OF_DAY), alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(at.get(Calendar.MINUTE), alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // After settling, the row is found again, since the list may have rebuilt it once the
        // subscription was saved.
        settle(12);
        row = scrollTo(list, "预售标004");
        assertNotNull(find(row, "已订阅"));
        // Its detail shows it too, and 已订阅 there offers to cancel the reminder.
        list.performItemClick(row, list.getPositionForView(row), 0);
        CommonActivity newDetail = next();
        TextView remind = (TextView) newDetail.findViewById(R.id.tv_remind_detail);
        assertEquals("已订阅", remind.getText().toString());
        remind.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        assertEquals("开售提醒", remind.getText().toString());

        tabs(main).setCurrentTab(0);
        settle(20);
        ListView home = (ListView) main.findViewById(R.id.xListView);
        row = scrollTo(home, "预售标004");
        home.performItemClick(row, home.getPositionForView(row), 0);
        CommonActivity detail = next();
        TextView button = (TextView) detail.findViewById(R.id.project_detail_right_now);
        assertTrue(button.getText().toString().endsWith("开抢提醒我"));
        button.performClick();
        // The button is disabled once the request is sent, so the test waits for that before
        // asking the server.
        await(() -> !button.isEnabled());
        // The server is queried directly with the session token for product 104, and the test
        // expects result Y from it.
        assertEquals("{\"success\":true,\"code\":0,\"errorMsg\":\"\",\"result\":\"Y\"}", server.rest.handle("user/cwspRemind",
                params("token", UserSession.getToken(), "projectId", "104")));
    }

    /** A user with no card → 理财 → the product → 立即投资 → the new card, signed with the SMS code → 购买成功. */
    @Test
    public void firstPurchaseBindsTheNewCard() throws Exception {
        String phone = "13711110019";
        login(phone);
        long able = product(101).get("able").getAsLong();
        CommonActivity buy = buyFromDetail(101, "新手标001");
        // The name and ID inputs stay hidden because login has already stored both on the account.
        assertFalse(view(buy, R.id.buy_name).isShown() || view(buy, R.id.buy_id).isShown());
        ((TextView) view(buy, R.id.buy_card)).setText("6222021234567890019");
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("12345678901");
        // An 11-digit amount is cut to 10000, the most this product accepts here.
        assertEquals("10000", text(buy, R.id.pay_invest_money_now));
        ((TextView) view(buy, R.id.pay_invest_money_now)).setText("1000");
        view(buy, R.id.buy_submit).performClick();
        // With a new card the SMS dialog is titled as a signing step, not a plain payment.
        assertEquals("签约确认", ((TextView) smsDialog().findViewById(R.id.title_name)).getText().toString());
        confirmSms(phone);
        await(() -> buy.getCurrentFragment() instanceof BuySuccessFragment);
        assertEquals(able - 1000, product(101).get("able").getAsLong());
        // The card number typed on the buy screen becomes the account's first bound card.
        assertEquals("6222021234567890019", account(phone).getAsJsonArray("cards").get(0).getAsJsonObject().get("bankCardNo").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** A session for the number, whose account knows the holder's name and ID number. */
    private void login(String phone) {
        signIn(phone);
        // Both are written to the server's account right after signing in, before any screen reads
        // them.
        account(phone).addProperty("realName", "李四");
        // The ID number is a fixed 13-digit prefix plus the phone's last five digits, e.g.
        // 13711110019 gives 110101199001010019, 18 characters, so each test's account is
        // different.
        account(phone).addProperty("cardNo", "1101011990010" + phone.substring(6));
    }

    /** A card bound as an earlier purchase did: channel 1 pays through the pay SDK, 2 with the server's SMS code. */
    private void card(String phone, String cardNo, int channel) {
        Accounts.bindCard(server.rest, phone, cardNo, "李四", account(phone).get("cardNo").getAsString());
        JsonArray cards = account(phone).getAsJsonArray("cards");
        // The payChannel is set on the last card, the one just bound, to pick how a purchase with
        // it is paid.
        cards.get(cards.size() - 1).getAsJsonObject().addProperty("payChannel", channel);
    }

    /** A coupon given to the account (type 1 red packet, 2 interest coupon), valid for 30 days. */
    private void coupon(String phone, int id, int type, double amount, double rate, double minAmount, String name) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id);
        coupon.addProperty("type", type);
        coupon.addProperty("amount", amount);
        coupon.addProperty("rate", rate);
        coupon.addProperty("minAmount", minAmount);
        // A new coupon is unused (status 0) and unread.
        coupon.addProperty("status", 0);
        coupon.addProperty("read", false);
        coupon.addProperty("name", name);
        // The long literal keeps the product in long range: 30 × 86 400 000 = 2 592 000 000, which
        // would overflow an int.
        coupon.addProperty("expireTime", System.currentTimeMillis() + 30 * 86400000L);
        // The array is created on the first coupon, so later coupons for the same account are
        // added to it.
        if (!account(phone).has("coupons")) {
            account(phone).add("coupons", new JsonArray());
        }
        account(phone).getAsJsonArray("coupons").add(coupon);
    }

    private JsonObject coupon(String phone, int id) {
        // Linear search by id; this expects the account to already have a coupons array and
        // returns null when no coupon has the id.
        for (JsonElement e : account(phone).getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject lastLedger(String phone) {
        JsonArray ledger = account(phone).getAsJsonArray("ledger");
        // The newest entry is last; an empty ledger throws here.
        return ledger.get(ledger.size() - 1).getAsJsonObject();
    }

    private String lastSms(String phone) {
        List<String> sms = server.gateway.messagesTo(phone);
        // Every non-digit is stripped, so the code must be the only number in the message; any
        // other digits would be joined onto it.
        return sms.get(sms.size() - 1).replaceAll("[^0-9]", "");
    }

    /** The buy screen: the amount typed (null keeps it), the terms agreed, 立即投资. */
    private static void order(CommonActivity buy, String amount) throws Exception {
        if (amount != null) {
            ((TextView) view(buy, R.id.pay_invest_money_now)).setText(amount);
        }
        ((CheckBox) view(buy, R.id.ck_check)).setChecked(true);
        view(buy, R.id.buy_submit).performClick();
        // Settling lets the submit's request and the screen or dialog it opens finish before the
        // caller continues.
        settle(10);
    }

    private static VerifyCodeDialog smsDialog() throws Exception {
        // Waits until the newest dialog is the SMS code dialog and returns it, so callers don't
        // tap a dialog that isn't there yet.
        return await(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog ? (VerifyCodeDialog) ShadowDialog.getLatestDialog() : null);
    }

    /** Types the SMS code the server sent to the phone into the code dialog and confirms it. */
    private void confirmSms(String phone) throws Exception {
        VerifyCodeDialog dialog = smsDialog();
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(server.rest.paySmsCodes.get(phone));
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    /** The text of the app's alert (CustomToast), as Robolectric's toast shadow keeps it; null before any. */
    private static String alert() throws Exception {
        // The alert's toast is reached through private fields: CustomToast's static instance, then
        // the text ShadowToast keeps for it. Renaming either field breaks this lookup.
        Field instance = CustomToast.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        // Null while no alert has been shown yet, so await keeps waiting.
        return instance.get(null) == null ? null : (String) text.get(Shadow.extract(instance.get(null)));
    }

    /** In the pay SDK: the new-card form for the card the app named, its phone, the SMS code the gateway sent, 确认支付. */
    private void payInSdk(String phone) throws Exception {
        sdk();
        BaseActivity form = sdk();
        NewCardProxy card = (NewCardProxy) form.host;
        NewCardProxy.getPhoneInput(card).setText(phone);
        // The message count is taken before the tap, so the wait below only ends when a new
        // message arrives.
        int sent = server.gateway.messagesTo(phone).size();
        NewCardProxy.getSmsButton(card).performClick();
        await(() -> server.gateway.messagesTo(phone).size() > sent);
        NewCardProxy.getSmsInput(card).setText(lastSms(phone));
        find(form.getWindow().getDecorView(), "确认支付").performClick();
    }

    /** The pay SDK's failure screen: 确定. */
    private static void okOnFailureScreen() throws Exception {
        find(sdk().getWindow().getDecorView(), "确定").performClick();
    }

    private JsonObject account(String phone) {
        return server.rest.users.get(phone);
    }

    private JsonObject product(long id) {
        // Asks the rest server for the product detail directly and parses it each time, so every
        // call reflects the current amount left.
        return JsonParser.parseString(server.rest.handle("project/detailV2", params("id", "" + id))).getAsJsonObject().getAsJsonObject("result");
    }

    private static java.util.Map<String, String> params(String... pairs) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        // Arguments alternate key and value; an odd count makes pairs[i + 1] go out of bounds on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** 理财 → the product's row → its detail → 立即投资: the buy screen the detail opens. */
    private static CommonActivity buyFromDetail(long id, String title) throws Exception {
        Activity main = mainTab(1);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.project_list)).getWrappedList();
        View row = scrollTo(list, title);
        // Opening a row needs both the view and its position, and the click has to go through the
        // inner ListView.
        list.performItemClick(row, list.getPositionForView(row), 0);
        CommonActivity detail = next();
        detail.findViewById(R.id.buy_submit).performClick();
        settle(20);
        // The detail screen itself then hosts the buy fragment after 立即投资, so callers use it as
        // the buy screen.
        return detail;
    }

    /** The soft keyboard hides: the buy screen's listening layout grows by the keyboard's height. */
    private static void hideKeyboard(CommonActivity buy) throws Exception {
        View layout = view(buy, R.id.xLinerlayout);
        // Moving the bottom 300 pixels down changes the layout, which the screen takes as the
        // keyboard being hidden.
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom() + 300);
        settle(5);
    }

    /** Types a 6-digit password on the trade password screen on top. */
    private static void typePassword(CommonActivity host, String password) throws Exception {
        // Waits for the password screen first, since it can open after a request finishes or after
        // an earlier screen.
        await(() -> host.getCurrentFragment() instanceof TradePasswordFragment);
        ((TextView) view(host, R.id.trade_password_content)).setText(password);
        settle(5);
    }

    private static View view(CommonActivity host, int id) {
        // Looks up ids in the fragment currently on top, so after navigation the same id resolves
        // against the new fragment.
        return ((BaseFragment) host.getCurrentFragment()).getView().findViewById(id);
    }

    private static String text(CommonActivity host, int id) {
        return ((TextView) view(host, id)).getText().toString();
    }
}
