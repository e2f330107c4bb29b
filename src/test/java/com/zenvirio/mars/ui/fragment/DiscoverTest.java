/*
 * Tests the 发现 tab, index 2 of the main screen, against the server started once for the class. The
 * first test reads the event rows and follows one of them to a launch intent for a WebFragment.
 * The second test signs in, opens the news screen, switches its ViewPager between news and
 * notices, then drives an article's like, its comment dialog and its comment list. Rows are found
 * by their visible text through the Screens helpers, and settle calls let list loads and fragment
 * changes finish. The h1600dp screen keeps every row laid out.
 */
package com.zenvirio.mars.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.base.WebPowerfulFragment;
import com.zenvirio.mars.view.XListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import unnamed.UserSession;

/** The 发现 tab's events, and its news and notices with an article's likes and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class DiscoverTest {

    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @After
    public void reset() {
        // Clears the login after each test, because only the second test signs in.
        UserSession.clear();
    }

    @Test
    public void eventsListTheServersAndOpenTheTappedOne() throws Exception {
        Activity main = Screens.mainTab(2);
        View root = main.getWindow().getDecorView();
        assertNotNull(Screens.find(root, "新春理财节"));
        assertNotNull(Screens.find(root, "邀友得现金"));
        // The icon is hidden on one event row and shown on another, so its visibility is set per
        // row from the data.
        assertEquals(View.GONE, Screens.row(root, "新春理财节").findViewById(R.id.tv_icon).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(root, "周年庆加息").findViewById(R.id.tv_icon).getVisibility());
        Screens.tapRow(root, "新春理财节");
        // The launch is recorded on the application's shadow. The intent names the target fragment
        // in _CLASS and the page URL in _DATA.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebFragment.class, next.getSerializableExtra("_CLASS"));
        assertEquals("https://wap.lending.example/client/activities/11", next.getStringExtra("_DATA"));
    }

    @Test
    public void newsAndNoticesWithAnArticlesLikesAndComments() throws Exception {
        Screens.signIn("13712120036");
        Activity main = Screens.mainTab(2);
        main.findViewById(R.id.center).performClick();
        CommonActivity find = Screens.next();
        View root = find.getWindow().getDecorView();
        assertNotNull(Screens.find(root, "感谢每一位用户的信任"));
        assertNotNull(Screens.find(root, "存管系统完成升级"));

        // Notices: a tap expands one, which stays read when the list reloads.
        ((ViewPager) root.findViewById(R.id.red_viewPager)).setCurrentItem(1);
        // Page 1 of the pager holds the notices. settle(10) gives that list time to load before
        // its rows are searched.
        Screens.settle(10);
        assertNotNull(Screens.find(root, "客服热线调整"));
        // Tapping a notice expands it in place, so its body text becomes findable in the same
        // tree.
        Screens.tapRow(root, "春节期间提现安排");
        assertNotNull(Screens.find(root, "节后第一个工作日到账"));
        ((XListView) Screens.row(root, "春节期间提现安排").getParent()).startRefresh();
        // The list is refreshed from the row's own parent XListView. After the reload, the tapped
        // notice's title must be drawn in the ARGB colour 0xFFCCCCCC, which shows that its read
        // state survived.
        Screens.settle(10);
        assertEquals(0xFFCCCCCC, Screens.find(root, "春节期间提现安排").getCurrentTextColor());

        ((ViewPager) root.findViewById(R.id.red_viewPager)).setCurrentItem(0);
        // Back to page 0, the news, before an article is tapped.
        Screens.settle(5);
        // The article opens on top, in the same screen.
        Screens.tapRow(root, "感谢每一位用户的信任");
        Screens.settle(10);
        // The article opens as a fragment inside the same CommonActivity, so it is checked through
        // getCurrentFragment rather than through a started intent.
        assertTrue(find.getCurrentFragment() instanceof WebPowerfulFragment);
        View page = find.getCurrentFragment().getView();
        assertEquals("平台交易额突破十亿", Screens.text(page, R.id.web_title_title));
        // The count is read first, so the check after the tap is relative: a count of 12 must
        // become 13.
        int likes = Integer.parseInt(Screens.text(page, R.id.web_title_zan));
        page.findViewById(R.id.comment_zan).performClick();
        Screens.settle(10);
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), Screens.text(page, R.id.web_title_zan));

        page.findViewById(R.id.comment_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The send button is found by its text. The first child of its parent is then taken as the
        // input, which assumes the dialog keeps its EditText first in that group.
        TextView send = Screens.find(dialog.getWindow().getDecorView(), "发表");
        send.performClick();
        // Sending with empty text must be refused with this toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("写得真好");
        send.performClick();
        Screens.settle(10);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Tapping the comment count opens the comment list, which must now contain the comment
        // just sent.
        page.findViewById(R.id.web_title_comment).performClick();
        Screens.settle(10);
        assertNotNull(Screens.find(find.getCurrentFragment().getView(), "写得真好"));
    }
}
