/*
 * Tests three share paths: the invite flow from 我的, a product detail's share icon, and 我的's own
 * share panel. Each path ends in shareTo(), which taps a target in the latest dialog's share grid
 * and returns the text placed in the chooser intent, so the assertions compare only the shared
 * text. The invite test loads two invitations into the user's record before opening the tab. It
 * then reaches the native invite screen through the page's ppm bridge, and checks the rendered
 * image, the share link and the masked list of invited users.
 */
package com.zenvirio.mars.ui.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import unnamed.UserSession;

/** Inviting friends (QR code, share, the invited list), a product's share, and 我的's share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class InviteShareTest {

    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @After
    public void reset() {
        UserSession.clear();
    }

    /** Taps a target of the share grid showing; the text the system share sheet is handed. */
    private static String shareTo(int target) throws InterruptedException {
        // Assumes that a dialog with the gv_share grid is the latest one and that the grid has
        // laid out the target's child. The click must start an ACTION_CHOOSER intent whose wrapped
        // intent carries EXTRA_TEXT, or the assertion or a null dereference fails.
        Dialog panel = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) panel.findViewById(R.id.gv_share);
        grid.performItemClick(grid.getChildAt(target), target, target);
        Screens.settle(2);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void inviteShowsTheQrCodeSharesTheLinkAndListsTheInvited() throws Exception {
        String phone = "13712120033";
        JsonObject user = Screens.signIn(phone);
        JsonArray invited = new JsonArray();
        // Two invitations, both timestamped now, are added under invitations on the user's record.
        for (String mobile : new String[]{"13800001111", "13800002222"}) {
            JsonObject invitation = new JsonObject();
            invitation.addProperty("invitedPhone", mobile);
            invitation.addProperty("addTime", System.currentTimeMillis());
            invited.add(invitation);
        }
        user.add("invitations", invited);
        Activity main = Screens.mainTab(3);
        main.findViewById(R.id.ll_invite_friend).performClick();
        CommonActivity web = Screens.next();
        // The invite page asks for the native invite screen through its bridge.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("ppm");
        // toAction(6) is invoked by reflection, with setAccessible, just as the page's script
        // would call it. After settling, the host must show FriendFragment.
        Method toAction = bridge.getClass().getMethod("toAction", int.class);
        toAction.setAccessible(true);
        toAction.invoke(bridge, 6);
        Screens.settle(10);
        assertTrue(web.getCurrentFragment() instanceof FriendFragment);
        View page = web.getCurrentFragment().getView();
        // A BitmapDrawable in the image view shows that an image was generated and set.
        assertTrue(((ImageView) page.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

        page.findViewById(R.id.friend_recommend).performClick();
        String text = shareTo(0);
        // Builds the expected code the same way the link carries the phone: URL-safe Base64 of its
        // UTF-8 bytes, with no padding and no line breaks. Only the prefix up to uid= is compared.
        String code = Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        assertTrue(text, text.startsWith("https://invite.example/?c=Activity&a=invite&mobile=" + code + "&deviceType=2&uid="));

        // The title bar's right text opens the invited list in the same host. Each phone there is
        // masked, keeping its first three and last four digits, as in 138****1111.
        page.findViewById(R.id.titlebar_tv_right).performClick();
        Screens.settle(10);
        View list = web.getCurrentFragment().getView();
        assertNotNull(Screens.find(list, "138****1111"));
        assertNotNull(Screens.find(list, "138****2222"));
    }

    @Test
    public void aHomeProductsDetailSharesTheProduct() throws Exception {
        Activity main = Screens.openMain();
        // Taps the first home product as a guest. Its detail screen must show a share icon.
        Screens.tapRow(main.findViewById(R.id.xListView), "新手标001");
        CommonActivity detail = Screens.next();
        View share = detail.findViewById(R.id.bar_right_img);
        assertTrue(share.isShown());
        share.performClick();
        // A product's shared text is its name, a newline, then the detail URL carrying the project
        // id.
        assertEquals("新手标001\nhttps://wap.lending.example/AppBlock/pdetail?projectId=101", shareTo(0));
    }

    @Test
    public void minesSharePanelSharesTheAppLink() throws Exception {
        Activity main = Screens.mainTab(3);
        main.findViewById(R.id.ll_share).performClick();
        // Uses the second grid target here, unlike the first target used in the other tests. The
        // app link is checked by its prefix only.
        String text = shareTo(1);
        assertTrue(text, text.startsWith("http://a.app.qq.com/o/simple.jsp?pkgname=com.zenvirio.mars"));
    }
}
