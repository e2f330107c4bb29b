/*
 * Contract a list page implements to supply header and footer views, bind its list view, report
 * whether refresh and load-more are allowed, and get, set, reset and restore its current page
 * number from saved state.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.view.XListView;

import java.util.List;

public interface ListPageDelegate {
    public List<View> createListHeaders(XListView listView);

    public List<View> createListFooters(XListView listView);

    public void bindListView(XListView listView);

    public boolean canLoadMore();

    public boolean canRefresh();

    public void reset();

    public void restoreState(Bundle savedInstanceState);

    public int getPage();

    public void setPage(int page);

    public List<View> createHeaders(ViewGroup container);

    public List<View> createFooters(ViewGroup container);
}
