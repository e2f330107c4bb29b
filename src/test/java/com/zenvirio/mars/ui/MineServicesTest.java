package com.zenvirio.mars.ui;

import static com.zenvirio.mars.ui.UserPaths.login;
import static com.zenvirio.mars.ui.UserPaths.next;
import static com.zenvirio.mars.ui.UserPaths.openMain;
import static com.zenvirio.mars.ui.UserPaths.openNext;
import static com.zenvirio.mars.ui.UserPaths.server;
import static com.zenvirio.mars.ui.UserPaths.settle;
import static com.zenvirio.mars.ui.UserPaths.tabs;
import static com.zenvirio.mars.ui.UserPaths.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.ui.fragment.MarsWechatFragment;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.mine.FeedbackFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.UserSession;

/** From 我的: 更多 and 关于 (job 10), settings, FAQ and the WeChat account (jobs 10, 40), customer service and feedback (39). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MineServicesTest {

    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        UserPaths.server();
    }

    @Before
    public void guest() {
        UserPaths.guest();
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
        assertEquals(LoginFragment2.class, next().getSerializableExtra("_CLASS"));

        login("13713000501");
        main = mine();
        main.findViewById(R.id.ll_more).performClick();
        CommonActivity more = openNext();
        more.findViewById(R.id.more_about).performClick();
        settle(200);
        assertEquals("V 1.2.2", text(more, R.id.about_version));
        assertEquals("关于我们", text(more, R.id.bar_title));
        more.onBackPressed();
        settle(200);
        more.findViewById(R.id.more_version).performClick();
        settle(1000);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheFaqAndTheWechatAccount() throws Exception {
        login("13713000502");
        CommonActivity host = UserPaths.openSettings();
        host.findViewById(R.id.rel_commom_question).performClick();
        settle(300);
        assertEquals("https://wap.lending.example/client/commonProblem",
                host.getCurrentFragment().getArguments().getString("_DATA"));
        host.onBackPressed();
        host.findViewById(R.id.rel_attention).performClick();
        settle(300);
        assertTrue(host.getCurrentFragment() instanceof MarsWechatFragment);
        host.getCurrentFragment().getView().findViewById(R.id.rel_open).performClick();
        assertEquals("example_account", clipboard());
        assertEquals("微信公众号已复制，马上为您跳转至微信", ShadowToast.getTextOfLatestToast());
        settle(1000);
        assertEquals("com.tencent.mm.ui.LauncherUI", next().getComponent().getClassName());
        host.getCurrentFragment().getView().findViewById(R.id.tv_how).performClick();
        settle(300);
        assertTrue(host.getCurrentFragment() instanceof WebFragment);
        assertEquals("https://web.finance-demo.example/guide/index.html", host.getCurrentFragment().getArguments().getString("_DATA"));
    }

    @Test
    public void customerServiceOffersTheHotlineInHoursAndFeedbackAfter() throws Exception {
        JsonObject user = login("13713000503");
        MainActivity main = mine();
        hour(12);
        bindService(main);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        hour(23);
        bindService(main);
        CommonActivity feedback = openNext();
        assertTrue(feedback.getCurrentFragment() instanceof FeedbackFragment);
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("提现到账太慢");
        feedback.findViewById(R.id.feedback_submit).performClick();
        settle(1000);
        assertEquals("提现到账太慢", user.getAsJsonArray("suggestions").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        main.findViewById(R.id.rel_telephone_3).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_ok).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getDataString());
    }

    /** The main screen on 我的. */
    private static MainActivity mine() throws InterruptedException {
        MainActivity main = openMain();
        tabs(main).setCurrentTab(3);
        settle(1000);
        return main;
    }

    /** 客服中心: the chat service has no app key here, so the user takes the dialog's 去绑定. */
    private static void bindService(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.li_kf).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未成功绑定 AppKey 无法联系客服", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
    }

    /** Sets the device's clock to the given hour of the day (its zone). */
    private static void hour(int hour) {
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - now) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "T" + offset));
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
