/*
 * Drives the 我的 tab and the account screens it opens under Robolectric. Tests sign in through
 * Screens against the server started once for the class, and they seed or read users through
 * server.rest and Accounts. Each test reaches a screen with mine() and open(), taps or types, and
 * waits with settle() or await() for loading to finish. It then checks both the views and the user
 * data the server stores. Tests share that server, so each seeding test uses its own mobile
 * number, and reset() clears the session after every test.
 */
package com.zenvirio.mars.ui.fragment.account;

import static com.zenvirio.mars.Screens.await;
import static com.zenvirio.mars.Screens.find;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.sdk;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.tapRow;
import static com.zenvirio.mars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.service.PayService;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.ui.MainActivity;
import com.zenvirio.mars.ui.fragment.WalletStatusFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import unnamed.TwoButtonDialog;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import stubserver.Accounts;
import unnamed.MessageDialog;
import unnamed.UserSession;

/** The 我的 tab and what it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that each list lays out all its rows.
@Config(application = App.class, qualifiers = "w360dp-h1280dp-mdpi")
public class MineTest {

    /**
     * The server started here is the one later reached through server.rest and server.gateway.
     */
    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @After
    public void reset() {
        // Each test starts as a guest unless it signs in; mine(null) relies on this.
        UserSession.clear();
    }

    @Test
    public void overviewShowsTheTotalsAndOpensTotalAssets() throws Exception {
        // As a guest, a tap on the totals row must start no screen.
        MainActivity guest = mine(null);
        guest.findViewById(R.id.ll_amount).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity main = mine("13900000001");
        // Once signed in, the login prompt is hidden and the phone shows with its middle four
        // digits masked.
        assertFalse(main.findViewById(R.id.xt_login).isShown());
        assertEquals("139****0001", text(main, R.id.xt_phone));
        // The first card's ID number (…0011) tells a man.
        assertEquals(R.mipmap.icon_person_default_man,
                shadowOf(((ImageView) main.findViewById(R.id.mine_avatar_img)).getDrawable()).getCreatedFromResId());
        // The totals add up: 390000.00 capital + 8046.57 interest due + 4001.11 wallet =
        // 402047.68. The 8047.68 interest is 8046.57 plus the wallet's 1.11 earned. The overview
        // formats the total with separators; the total assets screen shows it without them.
        assertEquals("402,047.68", text(main, R.id.resource_total_text));
        assertEquals("4001.11", text(main, R.id.resource_wallet_text));
        assertEquals("8047.68", text(main, R.id.resource_interest_text));
        CommonActivity total = open(main, R.id.ll_amount);
        assertEquals("402047.68", text(total, R.id.total_accountTotal));
        assertEquals("390000.00", text(total, R.id.total_waitCapital));
        assertEquals("8046.57", text(total, R.id.total_waitInterest));
    }

    @Test
    public void investmentsListTheHoldingsAndChangeWhereOneIsRepaid() throws Exception {
        MainActivity main = mine("13900000001");
        View earnings = open(main, R.id.resource_investing).getCurrentFragment().getView();
        // The two holdings' expected earnings, 82.19 + 7964.38, make up the 8046.57 interest due
        // on total assets.
        assertNotNull(find(earnings, "￥82.19"));
        assertNotNull(find(earnings, "￥7964.38"));
        assertNotNull(find(earnings, "由尾号(0018)转入"));
        CommonActivity list = open(main, R.id.resource_invest_record);
        View root = list.getCurrentFragment().getView();
        assertEquals("投资记录", text(list, R.id.titlebar_tv));
        assertNotNull(find(root, "新手标001"));
        // tapRow opens that holding's repayment schedule in the same activity, read again after
        // settling.
        tapRow(root, "月月盈002");
        settle(10);
        View schedule = list.getCurrentFragment().getView();
        // 380000 at 8.5% over 90 days: two months' interest, then the principal with the last.
        assertNotNull(find(schedule, "2654.79元"));
        assertNotNull(find(schedule, "382654.79元"));
        View header = find(schedule, "到期本息回款至农业银行(尾号0018)");
        // The header names the card the money goes back to.
        assertEquals("0018", text(header.getRootView(), R.id.personal_card));
        // The matched text view has no listener of its own, so the loop climbs to the nearest
        // ancestor that handles the tap.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        // The tap asks for confirmation; the positive button moves repayment from the card to the
        // wallet.
        header.performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // The change goes through the server, so the test waits for the success toast before
        // re-reading the schedule.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        settle(5);
        assertNotNull(find(list.getCurrentFragment().getView(), "到期本息转入钱包"));
    }

    @Test
    public void walletShowsBalanceIncomeAndRateAndItsExplanation() throws Exception {
        CommonActivity wallet = open(mine("13900000001"), R.id.resource_wallet);
        // This is the same 4001.11 as on the overview; the daily 0.49 matches 4001.11 × 0.045 /
        // 365 = 0.4933….
        assertEquals("4001.11", text(wallet, R.id.wallet_total));
        assertEquals("0.49", text(wallet, R.id.wallet_income_day));
        assertEquals("1.11", text(wallet, R.id.wallet_income_total));
        assertEquals("4.50%", text(wallet, R.id.wallet_interest));
        List<AxisValue> days = ((LineChartView) wallet.findViewById(R.id.wallet_chart)).getLineChartData().getAxisXBottom().getValues();
        // The bottom axis has one label per day for seven days; index 6 is the last.
        assertEquals(7, days.size());
        assertEquals("12-13", new String(days.get(6).getLabelAsChars()));

        // The right title icon opens an explanation page as a WebFragment; back returns to the
        // wallet before its top-up button is tried.
        assertTrue(wallet.findViewById(R.id.bar_right_img).isShown());
        wallet.findViewById(R.id.bar_right_img).performClick();
        settle(5);
        assertTrue(wallet.getCurrentFragment() instanceof WebFragment);
        wallet.onBackPressed();
        settle(5);
        wallet.findViewById(R.id.wallet_in).performClick();
        settle(10);
        assertTrue(wallet.getCurrentFragment() instanceof WalletInOutFragment);
        // The top-up form preselects the user's card; its picker offers cards but no
        // pay-from-balance entry.
        assertEquals("工商银行(3445)", text(wallet, R.id.wallet_io_bank));
        wallet.findViewById(R.id.wallet_io_bank).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(picker, "选择银行卡"));
        assertNull(find(picker, "余额支付"));
    }

    @Test
    public void recordsListTheLedgerByMonthAndTheWalletsByDirection() throws Exception {
        MainActivity main = mine("13900000001");
        View records = open(main, R.id.ll_money_record).getCurrentFragment().getView();
        // The ledger shows month headers and signed entries, among them an investment in 月月盈002.
        assertNotNull(find(records, "2026年12月"));
        assertNotNull(find(records, "2025年12月"));
        assertNotNull(find(records, "-1000.00"));
        assertNotNull(find(records, "投资月月盈002"));

        CommonActivity wallet = open(main, R.id.resource_wallet);
        // Tapping the balance opens 收支明细 inside the wallet activity; the title arrives as the
        // _TITLE argument.
        wallet.findViewById(R.id.wallet_total).performClick();
        settle(20);
        assertEquals("收支明细", wallet.getCurrentFragment().getArguments().getString("_TITLE"));
        ViewGroup pages = (ViewGroup) wallet.findViewById(R.id.pager_pager);
        // Child 0 holds income and child 1 spending, and each filters to its own direction. Wallet
        // earnings never show under spending, and transfers out never show under income.
        assertEquals(2, pages.getChildCount());
        View income = pages.getChildAt(0);
        View spent = pages.getChildAt(1);
        assertNotNull(find(income, "钱包收益"));
        assertNotNull(find(income, "+5,000.00"));
        assertNull(find(income, "钱包转出"));
        View tabs = wallet.findViewById(R.id.pager_tab_layout);
        // Switching tabs moves the selected state from 收入 to 支出.
        find(tabs, "支出").performClick();
        settle(20);
        assertTrue(find(tabs, "支出").isSelected());
        assertFalse(find(tabs, "收入").isSelected());
        assertNotNull(find(spent, "-1,000.00"));
        assertNull(find(spent, "钱包收益"));
    }

    @Test
    public void withdrawalOverTheBalanceIsRefusedAndOneWithinItLeavesTheRest() throws Exception {
        // A number of its own keeps this seeded account apart from other tests on the shared
        // server.
        String mobile = "13710000028";
        // A card and a 500 balance are seeded on the server before sign-in.
        Accounts.bindCard(server.rest, mobile, "6222021234567890123", "李四", "110101198801010022");
        Accounts.deposit(server.rest, mobile, 500);
        CommonActivity out = open(mine(mobile), R.id.rel_withdraw);
        assertEquals("工商银行(0123)", text(out, R.id.wallet_io_bank));
        // The limit line reflects the seeded 500 and three withdrawals left.
        assertEquals("最多可转出500.0元，剩余转出次数3次", text(out, R.id.wallet_io_limit));
        ((EditText) out.findViewById(R.id.wallet_io_amount)).setText("800");
        // 800 is over the 500 allowed, so the submit is refused with a toast.
        out.findViewById(R.id.wallet_io_submit).performClick();
        assertEquals("转出金额超过可转出金额", ShadowToast.getTextOfLatestToast());

        ((EditText) out.findViewById(R.id.wallet_io_amount)).setText("200");
        // 200 is within the limit, so the result screen shows -200.00 and 300.00 left, and the
        // stored balance drops to 300 too.
        out.findViewById(R.id.wallet_io_submit).performClick();
        await(() -> out.getCurrentFragment() instanceof WalletStatusFragment);
        assertEquals("提现结果", text(out, R.id.tv_title));
        assertEquals("-200.00", text(out, R.id.tv_withdraw_money));
        assertEquals("300.00", text(out, R.id.tv_account_money));
        assertEquals(300, server.rest.users.get(mobile).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void topUpPaidThroughThePaySdkIsCreditedToTheWallet() throws Exception {
        String mobile = "13710000128";
        Accounts.bindCard(server.rest, mobile, "6222021234567890123", "李四", "110101198801010022");
        Accounts.setWechatHint(server.rest, mobile, "请先绑定微信服务号", "400-000-0002");
        // Registers a merchant on the gateway before the payment starts.
        server.gateway.addMerchant("YOUR_PARTNER_ID", "YOUR_MD5_KEY");
        Application app = RuntimeEnvironment.getApplication();
        // Binding PayService within the app returns the binder of a service Robolectric actually
        // creates, so the pay SDK can reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
        CommonActivity in = open(mine(mobile), R.id.rel_recharge);
        ((EditText) in.findViewById(R.id.wallet_io_amount)).setText("100");
        in.findViewById(R.id.wallet_io_submit).performClick();
        settle(10);
        // sdk() is called once before paying is switched on and again inside the try; only the
        // second screen's host is used as the card form.
        sdk();
        server.gateway.setPaying(true);
        // The finally turns paying off even when an assertion inside fails, since later tests
        // share the gateway.
        try {
            BaseActivity screen = sdk();
            NewCardProxy form = (NewCardProxy) screen.host;
            NewCardProxy.getPhoneInput(form).setText(mobile);
            NewCardProxy.getSmsButton(form).performClick();
            await(() -> !server.gateway.messagesTo(mobile).isEmpty());
            // Only the digits of the first message sent to this phone are kept and entered as the
            // SMS code.
            NewCardProxy.getSmsInput(form).setText(server.gateway.messagesTo(mobile).get(0).replaceAll("[^0-9]", ""));
            find(screen.getWindow().getDecorView(), "确认支付").performClick();
            await(() -> in.getCurrentFragment() instanceof WalletStatusFragment);
        } finally {
            server.gateway.setPaying(false);
        }
        assertEquals("充值结果", text(in, R.id.tv_title));
        assertEquals("100元", text(in, R.id.tv_recharge_money));
        assertEquals("工商银行储蓄卡(0123)", text(in, R.id.tv_bank_name));
        // The server balance reflects the 100 paid.
        assertEquals(100, server.rest.users.get(mobile).get("balance").getAsDouble(), 0.001);
        // 完成 offers the WeChat account; with WeChat not installed nothing opens.
        shadowOf(app).checkActivities(true);
        // 完成 shows a two-button dialog, and the test presses its negative button.
        in.findViewById(R.id.tv_finish).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        settle(60);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bankCardsListOpenTheirDetailAndOneIsUnbound() throws Exception {
        String mobile = "13710000029";
        // The user gets two cards, ending 0123 and 0018.
        Accounts.bindCard(server.rest, mobile, "6222021234567890123", "王五", "110101199201010033");
        Accounts.bindCard(server.rest, mobile, "6228480402564890018", "王五", "110101199201010033");
        CommonActivity cards = open(mine(mobile), R.id.ll_bank_card);
        View list = cards.getCurrentFragment().getView();
        assertNotNull(find(list, "工商银行"));
        // With cards bound, the empty state stays hidden.
        assertFalse(cards.findViewById(R.id.manager_card_empty).isShown());
        tapRow(list, "农业银行");
        View detail = cards.getCurrentFragment().getView();
        assertEquals("0018", ((TextView) detail.findViewById(R.id.bank_last_num)).getText().toString());
        // The right title icon opens a popup whose unbind item removes the card through the
        // server.
        detail.findViewById(R.id.titlebar_iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xt_unbound).performClick();
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        settle(10);
        // The list is read again after the unbind: 工商银行 remains and 农业银行 is gone.
        View after = cards.getCurrentFragment().getView();
        assertNotNull(find(after, "工商银行"));
        assertNull(find(after, "农业银行"));
    }

    @Test
    public void withNoCardTheEmptyStateLeadsToTheProductsTab() throws Exception {
        // A number with no card seeded.
        MainActivity main = mine("13710000030");
        CommonActivity cards = open(main, R.id.ll_bank_card);
        assertTrue(cards.findViewById(R.id.manager_card_empty).isShown());
        cards.findViewById(R.id.manager_card_goto_buy).performClick();
        settle(5);
        // Tab 1 is the products tab that ProductsTest opens with mainTab(1).
        assertEquals(1, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void branchInfoOpenedByAPushIsCompletedWithAPickedCity() throws Exception {
        String mobile = "13710000031";
        Accounts.bindCard(server.rest, mobile, "6228480402564890018", "赵六", "110101199301010044");
        // The token is set directly, so MainActivity starts signed in and handles the push passed
        // as _DATA.
        UserSession.setToken(server.rest.login(mobile));
        ActionTools push = new ActionTools();
        push.action = ActionTools.ACTION_MODIFY_BANK;
        push.cardNo = "0018";
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("_DATA", push)).setup();
        // The push names the card ending 0018, and the form it opens shows that card's full
        // number.
        CommonActivity form = next();
        assertEquals("6228480402564890018", text(form, R.id.modify_bank_info_bank));
        form.findViewById(R.id.modify_bank_info_submit).performClick();
        // Submitting without a city is refused with a toast.
        assertEquals("请输入省/市", ShadowToast.getTextOfLatestToast());

        // The city picker is two list dialogs in turn, province first and then its cities, each
        // given time to load before pick.
        form.findViewById(R.id.modify_bank_info_city).performClick();
        settle(5);
        pick("广东省");
        settle(10);
        pick("深圳市");
        assertEquals("广东省深圳市", text(form, R.id.modify_bank_info_city));
        ((EditText) form.findViewById(R.id.modify_bank_info_zhihang)).setText("深圳福田支行");
        form.findViewById(R.id.modify_bank_info_submit).performClick();
        await(() -> "支行信息已保存".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored card now holds the branch name and the area id saved for the picked
        // city.
        JsonObject card = server.rest.users.get(mobile).getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("深圳福田支行", card.get("bankAddress").getAsString());
        assertEquals("440300", card.get("areaId").getAsString());
    }

    // ---- helpers ----

    /** MainActivity on the 我的 tab, logged in as mobile (null: a guest). */
    private static MainActivity mine(String mobile) throws Exception {
        // null skips sign-in and keeps the guest session that reset() left.
        if (mobile != null) {
            signIn(mobile);
        }
        return Screens.mine();
    }

    /** Taps a view and opens the screen it starts. */
    private static CommonActivity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // next() returns the CommonActivity the tap started.
        return next();
    }

    /** Picks an item of the list dialog on screen. */
    private static void pick(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails fast if the latest dialog was already dismissed.
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their string form, so any item type whose toString gives the
            // label works.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Reached only when no item matches; the error names the missing one.
        throw new AssertionError(item + " not offered");
    }
}
