/*
 * Robolectric tests that walk through the screens reached from 我的 against the servers started in
 * Screens. Each test starts as a guest, signs in where needed, taps through the pages and checks
 * what they start, show or store on the server account. end() signs out and restores the default
 * time zone, because hour() changes it to choose the time of day. Media acts as the device's media
 * store so the camera flow can run, and clipboard reads what the app copied.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.mine;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.server;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.ui.fragment.MarsWechatFragment;
import com.zenvirio.mars.ui.fragment.account.WalletInOutFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.mine.FeedbackFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.Accounts;
import unnamed.PhotoPickPopup;
import unnamed.TwoButtonDialog;
import unnamed.UserSession;

/**
 * From 我的: 更多 and 关于, settings, FAQ and the WeChat account, customer service and
 * feedback, nickname and avatar, the withdrawal's WeChat hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MineServicesTest {

    /**
     * Captured when the class loads, before any test changes it, so end() can restore it.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Before
    public void guest() {
        // Every test starts signed out; the first test relies on this to reach the login page.
        Screens.guest();
    }

    @After
    public void end() {
        UserSession.clear();
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void moreShowsAboutAndTheVersionToAUser() throws Exception {
        MainActivity main = mine();
        main.findViewById(R.id.ll_more).performClick();
        // A guest tapping 更多 is sent to the login page instead.
        assertEquals(LoginFragment2.class, started().getSerializableExtra("_CLASS"));

        signIn("13713000501");
        main = mine();
        main.findViewById(R.id.ll_more).performClick();
        CommonActivity more = next();
        more.findViewById(R.id.more_about).performClick();
        settle(2);
        assertEquals("V 1.2.2", text(more, R.id.about_version));
        assertEquals("关于我们", text(more, R.id.bar_title));
        more.onBackPressed();
        settle(2);
        // Settling lets the version check finish; with the current version it only shows a toast.
        more.findViewById(R.id.more_version).performClick();
        settle(10);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheFaqAndTheWechatAccount() throws Exception {
        signIn("13713000502");
        CommonActivity host = Screens.openSettings();
        host.findViewById(R.id.rel_commom_question).performClick();
        settle(3);
        // The web page opens with its address passed as the fragment's _DATA argument.
        assertEquals("https://wap.lending.example/client/commonProblem",
                host.getCurrentFragment().getArguments().getString("_DATA"));
        host.onBackPressed();
        host.findViewById(R.id.rel_attention).performClick();
        settle(3);
        assertTrue(host.getCurrentFragment() instanceof MarsWechatFragment);
        host.getCurrentFragment().getView().findViewById(R.id.rel_open).performClick();
        // The account name is copied and the toast is shown at once, while the app opens only
        // after settling.
        assertEquals("example_account", clipboard());
        assertEquals("微信公众号已复制，马上为您跳转至微信", ShadowToast.getTextOfLatestToast());
        settle(10);
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());
        host.getCurrentFragment().getView().findViewById(R.id.tv_how).performClick();
        settle(3);
        assertTrue(host.getCurrentFragment() instanceof WebFragment);
        assertEquals("https://web.finance-demo.example/guide/index.html", host.getCurrentFragment().getArguments().getString("_DATA"));
        // With WeChat not installed, or the screen left within the second, nothing opens.
        host.onBackPressed();
        settle(3);
        // With activity checking on, Robolectric only starts activities that can be resolved, so
        // the launcher can't open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View open = host.getCurrentFragment().getView().findViewById(R.id.rel_open);
        open.performClick();
        settle(20);
        // A second tap is followed by leaving the screen within the delay, so nothing started here
        // either.
        open.performClick();
        host.onBackPressed();
        settle(20);
        assertNull(started());
    }

    @Test
    public void customerServiceOffersTheHotlineInHoursAndFeedbackAfter() throws Exception {
        JsonObject user = signIn("13713000503");
        MainActivity main = mine();
        // At noon the hotline is dialled; at 23:00 the user is sent to feedback instead.
        hour(12);
        bindService(main);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        hour(23);
        bindService(main);
        CommonActivity feedback = next();
        assertTrue(feedback.getCurrentFragment() instanceof FeedbackFragment);
        feedback.findViewById(R.id.feedback_submit).performClick();
        // An empty submission is refused before any request is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("提现到账太慢");
        feedback.findViewById(R.id.feedback_submit).performClick();
        settle(10);
        // The server stores feedback on the account as the first entry of suggestions.
        assertEquals("提现到账太慢", user.getAsJsonArray("suggestions").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        main.findViewById(R.id.rel_telephone_3).performClick();
        // The popup's OK button places a call directly, unlike the dial intent above.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_ok).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
    }

    @Test
    public void nicknameAndAvatarAreEditedFromTheVipPage() throws Exception {
        JsonObject user = signIn("13713000504");
        mine().findViewById(R.id.li_vip).performClick();
        CommonActivity vip = next();
        // With no nickname set, the masked phone number is shown and used to fill the edit field.
        assertEquals("137****0504", text(vip, R.id.vip_name));
        vip.findViewById(R.id.li_edit_name).performClick();
        settle(3);
        EditText nick = (EditText) vip.findViewById(R.id.edit_resume_nick);
        assertEquals("137****0504", nick.getText().toString());
        nick.setText("");
        vip.findViewById(R.id.edit_resume_submit).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        nick.setText("小明");
        vip.findViewById(R.id.edit_resume_submit).performClick();
        settle(15);
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", text(vip, R.id.vip_name));

        // The avatar: a photo from the camera is sent as Base64.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        vip.findViewById(R.id.vip_im).performClick();
        settle(3);
        vip.findViewById(R.id.camera_pick).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = {1, 2, 3, 4, 5, 6};
        File file = new File(PhotoPickPopup.capturePath);
        file.getParentFile().mkdirs();
        // The file is written where the app expects the camera to put its photo, before the result
        // comes back.
        Files.write(file.toPath(), photo);
        shadowOf(vip).receiveResult(capture, Activity.RESULT_OK, new Intent());
        settle(10);
        // The avatar the server receives is the file's bytes in Base64 with no line breaks.
        assertEquals(Base64.encodeToString(photo, Base64.NO_WRAP), user.get("avatar").getAsString());
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalAsksAnUnboundUserToFollowWechatFirst() throws Exception {
        String mobile = "13713000505";
        signIn(mobile);
        Accounts.bindCard(server.rest, mobile, "6222021234567890123", "李四", "110101199001010012");
        MainActivity main = mine();
        main.findViewById(R.id.rel_withdraw).performClick();
        // With a card bound and no hint set, 提现 goes straight to the withdrawal page.
        assertEquals(WalletInOutFragment.class, started().getSerializableExtra("_CLASS"));

        // Once the server has a hint for the account, 提现 shows it in a dialog instead.
        Accounts.setWechatHint(server.rest, mobile, "请先绑定微信服务号", "400-000-0002");
        main = mine();
        main.findViewById(R.id.rel_withdraw).performClick();
        TwoButtonDialog dialog = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先绑定微信服务号", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        assertEquals("400-000-0002", text(dialog.getWindow().getDecorView(), R.id.dialog_tel));
        dialog.positiveButton.performClick();
        assertEquals("example_official", clipboard());
        // Nothing opens right away; the app copies first and opens the launcher only after a
        // delay.
        assertEquals(null, started());
        settle(50);
        assertEquals("com.tencent.mm.ui.LauncherUI", started().getComponent().getClassName());
        // With WeChat not installed nothing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rel_withdraw).performClick();
        ((TwoButtonDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        settle(60);
        assertNull(started());
    }

    /** The device's media store: it gives the camera a content URI for the app's capture file. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 客服中心: the chat service has no app key here, so the user takes the dialog's 去绑定. */
    private static void bindService(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.li_kf).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no app key configured, the customer service entry shows this alert; its positive
        // button takes the path the tests check.
        assertEquals("未成功绑定 AppKey 无法联系客服", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2);
    }

    /** Sets the device's clock to the given hour of the day (its zone). */
    private static void hour(int hour) {
        // Changes the zone rather than the clock: the offset is what makes local time equal the
        // wanted hour.
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is kept between −12 and +11. For example, with UTC hour 20 and target 12: (12
        // − 20) % 24 = −8, (−8 + 36) % 24 = 4, and 4 − 12 = −8, so local time is 20 − 8 = 12.
        int offset = ((hour - now) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "T" + offset));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This throws if nothing has been copied, since there is then no primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
