/*
 * Drives the personal inbox against the shared test server. The inbox is a JsonArray the test
 * stores in the user's server record, so read and delete are checked on that same array. The test
 * follows the unread count on the home tab and the badge on 我的 into the message list, then through
 * paging, reading, deleting and refreshing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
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

/** The personal inbox from 我的's 消息: paged, read on a tap, deleted on a long press, refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class InboxTest {

    @BeforeClass
    public static void server() throws IOException {
        Screens.server();
    }

    @After
    public void reset() {
        UserSession.clear();
    }

    /**
     * Builds one message in the server's shape; addTime grows by one minute per id, so higher ids
     * are newer and listed first.
     */
    private static JsonObject message(int id, int isRead) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("action", 0);
        message.addProperty("ext", "");
        message.addProperty("content", "消息" + id);
        message.addProperty("isRead", isRead);
        message.addProperty("addTime", 1767225600000L + id * 60000L);
        return message;
    }

    @Test
    public void inboxPagesReadsDeletesAndRefreshes() throws Exception {
        JsonArray inbox = new JsonArray();
        for (int id = 1; id <= 12; id++) {
            // Only message 1 is read, leaving 11 of the 12 unread.
            inbox.add(message(id, id == 1 ? 1 : 0));
        }
        Screens.signIn("13712120037").add("inbox", inbox);
        Activity main = Screens.mainTab(0);
        assertEquals("11条新消息", Screens.text(main.getWindow().getDecorView(), R.id.tv_my_page_point));
        Screens.tabs(main).setCurrentTab(3);
        Screens.settle(20);
        // The badge on 我的 shows the same unread count as the home tab.
        assertEquals("11", Screens.text(main.getWindow().getDecorView(), R.id.mesRed));
        main.findViewById(R.id.rl_mesage).performClick();
        CommonActivity host = Screens.next();
        View root = host.getWindow().getDecorView();
        // The first page holds ten messages, 12 down to 3; 2 and 1 appear only after a load-more.
        assertNotNull(Screens.find(root, "消息12"));
        assertNotNull(Screens.find(root, "消息3"));
        assertNull(Screens.find(root, "消息2"));
        Screens.find(root, "加载更多").performClick();
        Screens.settle(10);
        assertNotNull(Screens.find(root, "消息2"));

        Screens.tapRow(root, "消息12");
        // Reading marks the message on the server; message 12 sits at index 11 of the array.
        assertEquals(1, inbox.get(11).getAsJsonObject().get("isRead").getAsInt());

        View row = Screens.row(root, "消息11");
        ListView list = (ListView) row.getParent();
        // Calls the long-click listener directly, passing the row's own position in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该消息？", dialog.titleView.getText().toString());
        // In this dialog the negative button confirms the delete.
        dialog.negativeButton.performClick();
        Screens.settle(10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // 12 - 1 = 11 messages left on the server.
        assertEquals(11, inbox.size());
        assertNull(Screens.find(root, "消息11"));

        // A message that arrives meanwhile shows after a pull to refresh.
        inbox.add(message(13, 0));
        ((XListView) root.findViewById(R.id.xListView)).startRefresh();
        // Refreshing refetches the list, so the message added on the server now appears.
        Screens.settle(10);
        assertNotNull(Screens.find(root, "消息13"));
    }
}
