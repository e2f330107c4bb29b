/*
 * Exercises the VIP screen reached from 我的 against the shared test server, for a user whose
 * server-side JSON record the test edits before the screen loads. claim() finds a row by its
 * visible title and taps that row's button; shown() picks the last dialog of one class out of
 * every dialog shown. Assertions read both the screen text and the same server record, so every
 * action must reach the server, come back and be redrawn. The h1600dp qualifier makes the window
 * 1600dp tall, so more rows are laid out than on a default screen.
 */
package com.zenvirio.mars.ui.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.view.XListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import unnamed.DualTitleDialog;
import unnamed.PopDialog;
import unnamed.QdDialog;
import unnamed.UserSession;

/** VIP from 我的: level and points, an exchange, a weekly award, the check-in and the coin records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class VipTest {

    @BeforeClass
    public static void server() throws IOException {
        // Screens holds the server whose rest.users these tests read and edit.
        Screens.server();
    }

    @After
    public void reset() {
        UserSession.clear();
    }

    /** A VIP1 member with 320 points on the VIP screen. */
    private static CommonActivity vip(String phone) throws Exception {
        // signIn returns the user's live record on the server, so the points and growth set here
        // are what the VIP screen loads.
        JsonObject user = Screens.signIn(phone);
        user.addProperty("points", 320);
        user.addProperty("growth", 150);
        // Tab index 3 is 我的, which holds the VIP entry.
        Activity main = Screens.mainTab(3);
        main.findViewById(R.id.li_vip).performClick();
        // Returns the activity that the VIP click started.
        return Screens.next();
    }

    /** Taps the button of the award (or exchange) that shows the title. */
    private static void claim(View root, String title) throws InterruptedException {
        ((View) Screens.find(root, title).getParent()).findViewById(R.id.ll_lq).performClick();
        // The title's parent is taken as the row, so the title and its ll_lq button must share a
        // parent; the settle lets the request and the redraw finish.
        Screens.settle(10);
    }

    /** The dialog of the type shown last (the loading dialogs of the reloads come after it). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Every shown dialog is walked in order and the match overwritten, so the most recent one
        // of the type wins; null if none matches.
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(dialog) ? type.cast(dialog) : last;
        }
        return last;
    }

    @Test
    public void exchangeSpendsPointsForACouponAndIsLogged() throws Exception {
        CommonActivity host = vip("13712120032");
        View root = host.getWindow().getDecorView();
        JsonObject user = Screens.server.rest.users.get("13712120032");
        assertEquals("VIP1", Screens.text(root, R.id.xt_vip_low));
        assertEquals("积分:320", Screens.text(root, R.id.xt_js));
        // Growth 150 of this level's 1000 is drawn as the progress bar.
        assertEquals(1000, ((ProgressBar) root.findViewById(R.id.progressBar1)).getMax());
        assertEquals(150, ((ProgressBar) root.findViewById(R.id.progressBar1)).getProgress());

        // The 100-point exchange asks for confirmation in a PopDialog before anything is spent.
        claim(root, "100积分");
        PopDialog confirm = (PopDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定兑换吗？", confirm.titleView.getText().toString());
        confirm.positiveButton.performClick();
        Screens.settle(10);
        assertEquals("兑换成功", shown(DualTitleDialog.class).titleView.getText().toString());
        // 320 - 100 = 220 on the server record, and the coupon is added to its coupons array.
        assertEquals(220, user.get("points").getAsInt());
        assertEquals("10元红包", user.getAsJsonArray("coupons").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("积分:220", Screens.text(root, R.id.xt_js));
        // 300 points are more than are left.
        assertEquals("积分不足", Screens.text((View) Screens.find(root, "300积分").getParent(), R.id.tv_lq));

        // Opens the exchange log, which lists the new coupon as unused.
        root.findViewById(R.id.ll_his).performClick();
        Screens.settle(10);
        View log = host.getCurrentFragment().getView();
        assertNotNull(Screens.find(log, "10元红包"));
        assertNotNull(Screens.find(log, "未使用"));
        // A pull to refresh keeps the first month open, with its one entry.
        ((XListView) log.findViewById(R.id.mLv)).startRefresh();
        Screens.settle(10);
        assertEquals(1, ((ViewGroup) log.findViewById(R.id.listLl)).getChildCount());
        assertNotNull(Screens.find(log, "10元红包"));
    }

    @Test
    public void checkInAndAWeeklyAwardShowInTheCoinRecords() throws Exception {
        CommonActivity host = vip("13712120132");
        View root = host.getWindow().getDecorView();
        claim(root, "20积分");
        // The 20-point weekly award changes its label to 已领取 once claimed.
        assertEquals("已领取", Screens.text((View) Screens.find(root, "20积分").getParent(), R.id.tv_lq));

        // Switches to the missions list, where the check-in row sits.
        root.findViewById(R.id.center).performClick();
        Screens.settle(10);
        View mission = (View) Screens.find(root, "每日签到").getParent();
        mission.findViewById(R.id.tv_lq).performClick();
        Screens.settle(10);
        // A first check-in shows a count of 1 in the check-in dialog.
        assertEquals("1", shown(QdDialog.class).countText.getText().toString());
        assertEquals("已完成", Screens.text((View) Screens.find(root, "每日签到").getParent(), R.id.tv_lq));
        // 320 + 20 from the award + 5 from the check-in = 345.
        assertEquals("积分:345", Screens.text(root, R.id.xt_js));
        // Tapping 已完成 again checks in no more: no "今日已签到".
        int toasts = ShadowToast.shownToastCount();
        ((View) Screens.find(root, "每日签到").getParent()).findViewById(R.id.tv_lq).performClick();
        Screens.settle(10);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Tapping the points text opens the coin records, which must list both the check-in and
        // the weekly award.
        root.findViewById(R.id.xt_js).performClick();
        Screens.settle(10);
        assertTrue(host.getCurrentFragment() instanceof PersonalCoinFragment);
        View coins = host.getCurrentFragment().getView();
        assertNotNull(Screens.find(coins, "每日签到"));
        assertNotNull(Screens.find(coins, "20积分"));
    }
}
