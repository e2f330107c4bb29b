/*
 * Checks XListView's guards between pull-to-refresh and load-more, driving them through
 * startRefresh, stopRefresh, stopLoadMore, noMoreData and footer clicks, while two counters record
 * the listener's calls.
 */
package com.zenvirio.mars.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
    /**
     * Fields, not locals, because the anonymous listener cannot assign to a local variable.
     */
    private int refreshes;
    private int loads;

    @Test
    public void refreshAndLoadMoreRunOneAtATimeUntilNoMoreData() {
        XListView list = new XListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });

        list.startRefresh();
        // A second start while a refresh is running is ignored, and a footer click during a
        // refresh starts no load.
        list.startRefresh();
        list.footerView.performClick();
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        list.stopRefresh();

        list.footerView.performClick();
        // This click comes while the first load is still running, so it is ignored.
        list.footerView.performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        list.footerView.performClick();
        assertEquals(2, loads);

        // After noMoreData the footer does nothing until a refresh; the refresh turns loading back
        // on, so the last click counts as the third load.
        list.noMoreData();
        list.footerView.performClick();
        assertEquals(2, loads);
        list.startRefresh();
        list.stopRefresh();
        list.footerView.performClick();
        assertEquals(2, refreshes);
        assertEquals(3, loads);
    }
}
