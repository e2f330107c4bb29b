/*
 * Tests the coupon list reached from 我的. Coupons are added to the JSON user object that signIn
 * returns, and later checks read that same array back as the server changes it. coupon() builds
 * each record. The test then finds the first three kinds on the default tab, and opens the cash
 * tab to try redeeming a cash coupon. That attempt must be refused while the user has no card, and
 * must succeed after Accounts.bindCard. The result is checked both in the dialog text and in the
 * record's status and the user's balance.
 */
package com.zenvirio.mars.ui.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.Accounts;
import unnamed.UserSession;

/** My coupons, from 我的's coupon row; a cash coupon goes into the wallet once a card is bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class CouponsTest {

    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @After
    public void reset() {
        UserSession.clear();
    }

    private static JsonObject coupon(int id, int type, double amount, int status, String name) {
        // Builds one coupon record. Type 2 gets a rate of 1.5 and every other type gets 0.
        // minAmount is fixed at 1000 and read is false. The expiry is 30 days from now at 86400000
        // ms a day, so no coupon can expire during the test.
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id);
        coupon.addProperty("type", type);
        coupon.addProperty("amount", amount);
        coupon.addProperty("rate", type == 2 ? 1.5 : 0);
        coupon.addProperty("minAmount", 1000);
        coupon.addProperty("status", status);
        coupon.addProperty("read", false);
        coupon.addProperty("name", name);
        coupon.addProperty("expireTime", System.currentTimeMillis() + 86400000L * 30);
        return coupon;
    }

    @Test
    public void couponRowListsEachKindAndACashCouponNeedsACard() throws Exception {
        JsonObject user = Screens.signIn("13712120031");
        JsonArray coupons = new JsonArray();
        coupons.add(coupon(1, 1, 20, 0, "20元红包"));
        coupons.add(coupon(2, 1, 5, 1, "5元红包"));
        coupons.add(coupon(3, 2, 0, 0, "1.5%加息券"));
        coupons.add(coupon(4, 3, 8, 0, "8元现金券"));
        // Attaching the array to the returned user object is what makes the server list these
        // coupons. The status checks below read this same array.
        user.add("coupons", coupons);
        Activity main = Screens.mainTab(3);
        main.findViewById(R.id.ll_red_bag).performClick();
        CommonActivity bag = Screens.next();
        View root = bag.getWindow().getDecorView();
        // The coupon row on the 我的 tab, which is index 3, must open RedbagFragment in a new host.
        assertTrue(bag.getCurrentFragment() instanceof RedbagFragment);
        assertNotNull(Screens.find(root, "20元红包"));
        assertNotNull(Screens.find(root, "5元红包"));
        assertNotNull(Screens.find(root, "1.5%加息券"));
        // The cash coupons are not listed yet: their tab shows the new-coupon dot.
        assertEquals(View.VISIBLE, root.findViewById(R.id.redbag_dot_2).getVisibility());

        root.findViewById(R.id.redbag_tab_2).performClick();
        // Tab 2 lists the cash coupon once its list has loaded.
        Screens.settle(10);
        Screens.tapRow(root, "8元现金券");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先通过充值绑定银行卡", Screens.text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        // The refusal leaves the coupon's status at 0, so nothing was redeemed.
        assertEquals(0, coupons.get(3).getAsJsonObject().get("status").getAsInt());
        dialog.dismiss();

        Accounts.bindCard(Screens.server.rest, "13712120031", "6225880000000001", "钱七", "110101199401010055");
        // The same tap now redeems the coupon, with the dialog still showing on the same list.
        Screens.tapRow(root, "8元现金券");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("8.0元现金已转入账户余额", Screens.text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        assertEquals(1, coupons.get(3).getAsJsonObject().get("status").getAsInt());
        // Redeeming moves the status from 0 to 1 and puts the coupon's amount of 8.0 into the
        // user's balance. The row then reads 已领取.
        assertEquals(8.0, user.get("balance").getAsDouble(), 0.001);
        assertNotNull(Screens.find(root, "已领取"));
    }
}
