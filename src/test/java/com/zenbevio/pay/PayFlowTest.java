/*
 * Runs PayUtils.pay end to end under Robolectric. setUp starts StandInServer, registers a
 * merchant, binds PayService and creates a merchant activity. Each test then opens the SDK's
 * screens one by one with next(), clicks through them, and waits for Result to record the returned
 * code and message. The helpers poll instead of blocking: idle drains the main looper and sleeps
 * briefly so other threads can progress, and every loop gives up after 500 rounds.
 */
package com.zenbevio.pay;

import static com.zenvirio.mars.Screens.find;
import static com.zenvirio.mars.Screens.listIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevio.pay.utils.PayUtils;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.service.PayService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StandInServer;

/** PayUtils.pay through the SDK's screens against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayFlowTest {
    /**
     * Static because Result is a static class. setUp clears retCode, and awaitResult stops waiting
     * once it is non-null.
     */
    static String retCode;
    static String retMsg;

    static class Result implements PayUtils.CallBack {
        public boolean onBack(String code, String msg, JSONObject json) {
            retCode = code;
            retMsg = msg;
            return true;
        }

        public void onPaySuccess(JSONObject json) {
        }
    }

    private StandInServer server;
    private Activity merchant;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.gateway.addMerchant("YOUR_PARTNER_ID", "YOUR_MD5_KEY");
        // Payments start unpaid; payNewCard sets this per test.
        server.gateway.setPaying(false);
        retCode = null;
        Application app = RuntimeEnvironment.getApplication();
        // Binding requests for PayService get a real service instance, so the SDK's bindService
        // calls reach it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class),
                Robolectric.setupService(PayService.class).onBind(null));
        merchant = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void pay(String order, String userId, String cardNo) {
        PayUtils.pay(merchant, "账户充值", order, "10", userId, "110101199003070011", "张三", "100.00", cardNo,
                "", "13812345678", 1700000000000L, new Result());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives the server and the background workers time. With 500 rounds, each wait
        // lasts at most about ten seconds plus the idling.
        Thread.sleep(20);
    }

    /** Opens the next SDK screen started. */
    private static BaseActivity next() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // Every started intent is built into a BaseActivity; the intent decides which
                // screen it shows, as the activity_proxy extra checked later shows.
                return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
            }
            idle();
        }
        throw new AssertionError("no screen started");
    }

    private static void awaitResult() throws InterruptedException {
        // Returns without error after 500 rounds, leaving a null retCode for the assertion to
        // reject.
        for (int i = 0; i < 500 && retCode == null; i++) {
            idle();
        }
    }

    private String payNewCard(boolean paying) throws Exception {
        server.gateway.setPaying(paying);
        pay(paying ? "R-PAID" : "R-UNPAID", "u1", "6222021234567890123");
        // The first screen is skipped; the second one is the new-card form.
        next();
        BaseActivity form = next();
        NewCardProxy p = (NewCardProxy) form.host;
        NewCardProxy.getPhoneInput(p).setText("13812345678");
        // The count taken before the click lets the loop below tell the newly sent message from
        // older ones.
        int sent = server.gateway.messagesTo("13812345678").size();
        NewCardProxy.getSmsButton(p).performClick();
        List<String> sms = server.gateway.messagesTo("13812345678");
        for (int i = 0; i < 500 && sms.size() == sent; i++, idle()) {
            sms = server.gateway.messagesTo("13812345678");
        }
        // The digits of the newest message are typed in as the code.
        NewCardProxy.getSmsInput(p).setText(sms.get(sms.size() - 1).replaceAll("[^0-9]", ""));
        find(form.getWindow().getDecorView(), "确认支付").performClick();
        // An unpaid result first shows a failure screen, and its 确定 button must be pressed before
        // the result arrives.
        if (!paying) {
            BaseActivity failure = next();
            find(failure.getWindow().getDecorView(), "确定").performClick();
        }
        awaitResult();
        return retCode;
    }

    @Test
    public void newCardWithSmsCodeIsUnpaidByDefault() throws Exception {
        assertEquals("1005", payNewCard(false));
        assertEquals("交易未支付", retMsg);
    }

    @Test
    public void newCardWithSmsCodePaysWhenGatewayPays() throws Exception {
        assertEquals("0000", payNewCard(true));
    }

    @Test
    public void unknownCardNumberIsTheSdksInvalidCardError() throws Exception {
        pay("R-BIN", "u2", "9999001234567890");
        next();
        awaitResult();
        assertEquals("1008", retCode);
        assertEquals("银行卡号无效", retMsg);
    }

    @Test
    public void wrongMerchantKeyIsASignatureError() throws Exception {
        // The partner is registered again with a different key; the expected result is 1001.
        server.gateway.addMerchant("YOUR_PARTNER_ID", "ANOTHER_KEY");
        pay("R-SIGN", "u2", "6222021234567890123");
        next();
        awaitResult();
        assertEquals("1001", retCode);
    }

    @Test
    public void removedCardLeavesTheListAndTheNextPayment() throws Exception {
        server.gateway.bindCard("u3", "6222021234567890123", "13900000000");
        pay("R-RM1", "u3", "");
        BaseActivity plugin = next();
        idle();
        find(plugin.getWindow().getDecorView(), "管理").performClick();
        BaseActivity list = next();
        ListView cards = listIn(list.getWindow().getDecorView());
        // After the item click, 解绑 in the latest dialog unbinds the card, and the loop waits for
        // the list adapter to empty.
        shadowOf(cards).performItemClick(1);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑").performClick();
        for (int i = 0; i < 500 && cards.getAdapter().getCount() > 0; i++) {
            idle();
        }
        assertEquals(0, cards.getAdapter().getCount());

        // Leaving the plugin screen ends the payment, expected as 1006.
        plugin.onBackPressed();
        awaitResult();
        assertEquals("1006", retCode);
        // Cleared here because setUp runs only once per test.
        retCode = null;
        pay("R-RM2", "u3", "");
        next();
        // With no card left, the bank is picked from the gateway's banks for the new-card form.
        ListView banks = null;
        // The dialog may appear only after some idling, so it is polled until it exists and holds
        // a list.
        for (int i = 0; i < 500 && banks == null; i++, idle()) {
            banks = ShadowDialog.getLatestDialog() == null ? null : listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        shadowOf(banks).performItemClick(0);
        BaseActivity form = next();
        assertEquals("PayMain", form.getIntent().getStringExtra("activity_proxy"));
        assertEquals("工商银行 借记卡", ((TextView) NewCardProxy.getBankView((NewCardProxy) form.host)).getText().toString());
        form.onBackPressed();
        awaitResult();
        assertEquals("1006", retCode);
    }
}
