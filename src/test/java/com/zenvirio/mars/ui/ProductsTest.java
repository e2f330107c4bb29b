/*
 * Drives the product screens under Robolectric against the server StandInServer starts once for
 * the class. It covers the category list on main tab 1, a product detail reached by tapping a row
 * or through Navigator, and the two interest calculators. Each test reaches its screen through the
 * Screens helpers or Navigator, with next() returning the activity the last tap started. It then
 * checks the values produced from the server's data.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.find;
import static com.zenvirio.mars.Screens.mainTab;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.scrollTo;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.started;
import static com.zenvirio.mars.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.ui.fragment.projectlist.NewProjectDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.IOException;

import lecho.lib.hellocharts.view.LineChartView;

import stubserver.StandInServer;
import unnamed.Navigator;

/** The 理财 tab, a product's detail page and its interest calculator, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProductsTest {

    /**
     * Runs once before any test, so every test in the class reads the same server data.
     */
    @BeforeClass
    public static void server() throws IOException {
        StandInServer.start();
    }

    @Test
    public void productTabListsEveryCategoryAndOpensTheTappedProduct() throws Exception {
        Activity main = mainTab(1);
        // scrollTo takes a plain ListView, so the sticky-header wrapper is unwrapped to the list
        // inside it.
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.project_list)).getWrappedList();
        // The 定期理财 category header must be reachable by scrolling, not only the rows first on
        // screen.
        assertNotNull(scrollTo(list, "定期理财"));
        View row = scrollTo(list, "月月盈002");
        // The row's own adapter position is passed, so the click reaches the product that row
        // shows.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = started();
        // The started Intent names the fragment class under _CLASS and the product under _ID; 102
        // is the same id openDetail is given for 月月盈002 below.
        assertEquals(NewProjectDetailFragment.class, next.getSerializableExtra("_CLASS"));
        assertEquals(102L, next.getLongExtra("_ID", 0));

        // The sold-out section's 更多 opens the sold-out list, paged from the server.
        View soldOut = scrollTo(list, "已售罄");
        find(soldOut, "更多").performClick();
        // next() returns the activity that 更多 started.
        CommonActivity sold = next();
        View soldList = sold.findViewById(R.id.xListView);
        // 季季享003 appears there, while 月月盈002, listed for sale above, does not.
        assertNotNull(find(soldList, "季季享003"));
        assertNull(find(soldList, "月月盈002"));
    }

    @Test
    public void detailShowsTheProductTheServerHolds() throws Exception {
        CommonActivity detail = openDetail(102, "月月盈002");
        View root = detail.getWindow().getDecorView();
        // Each field is product 102's server record as formatted on screen; the remainder carries
        // thousands separators and a 元 suffix.
        assertEquals("8.50", text(root, R.id.project_detail_rate));
        assertEquals("90天", text(root, R.id.project_detail_to_day));
        assertEquals("120,000元", text(root, R.id.project_detail_leave));
        assertEquals("1人", text(root, R.id.project_detail_buy_count));
        // 购买记录 lists who bought it, the phone masked.
        root.findViewById(R.id.rel_invest_num).performClick();
        // The purchase records load after the tap, so the test settles before searching them.
        settle(10);
        assertNotNull(find(detail.getCurrentFragment().getView(), "139****0001"));
    }

    @Test
    public void calculatorEstimatesInterestCappedAtTheUserLimit() throws Exception {
        CommonActivity detail = openDetail(101, "新手标001");
        detail.findViewById(R.id.tv_caculate).performClick();
        // The test waits here before reading the latest dialog, so the dialog it reads is the
        // calculator's.
        Start.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = (EditText) dialog.findViewById(R.id.tv_monty);
        TextView expected = (TextView) dialog.findViewById(R.id.tv_expect_data);
        // Setting the text alone updates the estimate, with no button pressed: 5000 × 0.10 × 30 /
        // 365 = 41.0958…, shown to one decimal as 41.1.
        amount.setText("5000");
        // 5000 at 10% for 30 days.
        assertEquals("41.1元", expected.getText().toString());
        // 20000 is over the cap, so the field itself is rewritten to 10000 and the estimate
        // follows it: 10000 × 0.10 × 30 / 365 = 82.19.
        amount.setText("20000");
        // Capped at the product's moneyMax of 10000.
        assertEquals("10000", amount.getText().toString());
        assertEquals("82.19元", expected.getText().toString());
        // Eleven digits exceed the int range (2147483647) and are still clamped to the same cap.
        amount.setText("12345678901");
        assertEquals("10000", amount.getText().toString());
    }

    @Test
    public void walletDetailChartsItsRateAndItsCalculatorEstimatesADay() throws Exception {
        // A bare activity serves only as the context that navigation starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectBean wallet = new ProjectBean();
        wallet.id = -1;
        wallet.clickAction = 1;
        wallet.title = "零钱喵钱包";
        // With this entry openProjectEntry starts a detail screen carrying a rate chart and a
        // calculator, which next() returns.
        Navigator.openProjectEntry(from, wallet);
        CommonActivity detail = next();
        LineChartView chart = (LineChartView) detail.findViewById(R.id.project_detail_chart);
        // Index 6 is the seventh point of the first line; its y is the 4.5% rate the calculator
        // uses.
        assertEquals(4.5f, chart.getLineChartData().getLines().get(0).getValues().get(6).getY(), 0.001f);
        detail.findViewById(R.id.project_detail_calc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.money)).setText("10000");
        // This calculator computes when count is tapped: 10000 × 0.045 / 365 = 1.2329…, shown as
        // 1.23.
        dialog.findViewById(R.id.count).performClick();
        // 10000 at 4.5% for the wallet's 1 day.
        assertEquals("1.23", ((TextView) dialog.findViewById(R.id.utility)).getText().toString());
        // A lone "." is no amount: asked for one, as when empty.
        ((EditText) dialog.findViewById(R.id.money)).setText(".");
        // On "." the tap ends in a toast rather than a new estimate.
        dialog.findViewById(R.id.count).performClick();
        assertEquals("请输入理财金额", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a product detail through Navigator from a bare activity and returns the screen it
     * started.
     */
    private static CommonActivity openDetail(long id, String title) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openNewProjectDetail(from, title, id, 1);
        return next();
    }
}
