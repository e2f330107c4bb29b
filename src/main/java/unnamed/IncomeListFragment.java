/*
 * Shows a single page of income records under a header that holds the total interest, with a font
 * color that depends on the total's sign. loadData uses a second, differently configured task on
 * its first call and the plain task on every later call. A successful response sets the header
 * text and passes the list to updateListState. totalView is assigned only in createListHeaders, so
 * the header must exist before a response arrives.
 */
package unnamed;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.AllIncomeBean;
import com.zenvirio.mars.bean.InvestListBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@PageTitle(title = "收入列表")
public class IncomeListFragment extends BaseSwipeListAdapter<InvestListBean> {
    private TextView totalView;
    /**
     * Both tasks are created together on the first load from the list's context and then reused,
     * so every later request goes through one of these two instances.
     */
    private NetworkTask<AllIncomeBean> loader, cacheLoader;
    /**
     * True only until the first loadData call, which selects cacheLoader exactly once.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_income_item;
    }

    @Override
    protected void loadData(int page) {
        if (loader == null) {
            loader = new NetworkTask<>(listView.getContext());
            cacheLoader = new NetworkTask<>(listView.getContext(), true, false);
        }
        // The choice is made when the request is issued, and firstLoad is cleared right after the
        // call rather than when the response arrives, so a refresh issued before the first
        // response already uses loader.
        Task.allInterestDetail(firstLoad ? cacheLoader : loader, page, new NetworkTask.ResponseHandler<AllIncomeBean>() {
            @Override
            public void onSuccess(AllIncomeBean data) {

                if (data != null) {
                    double allInterest = data.allInterest;
                    String str;
                    // The three branches differ only in the font color for positive, zero and
                    // negative totals. The amount is formatted to two decimals in the default
                    // locale, so 12.5 becomes "12.50", or "12,50" where the decimal separator is a
                    // comma.
                    if (allInterest > 0) {
                        str = "<FONT COLOR='#FF0000'>" + String.format(
                                Locale.getDefault(),
                                "%.2f", allInterest) + "</FONT>";
                    } else if (allInterest == 0) {
                        str = "<FONT COLOR='#333333'>" + String.format(
                                Locale.getDefault(),
                                "%.2f", allInterest) + "</FONT>";
                    } else {
                        str = "<FONT COLOR='#329801'>" + String.format(
                                Locale.getDefault(),
                                "%.2f", allInterest) + "</FONT>";
                    }

                    totalView.setText(Html.fromHtml(str));
                    // Null data leaves both the header and the list unchanged.
                    updateListState(data.ddbList);
                }
            }
        });
        firstLoad = false;
    }

    @Override
    public boolean canLoadMore() {
        // Reports that no further pages can be loaded.
        return false;
    }

    @Override
    public void onItemClick(int position) {
        InvestListBean item = getItem(position);
        // The click only copies investDetailId into id on the shared item object and starts
        // nothing else.
        item.id = item.investDetailId;
    }

    @Override
    public List<View> createListHeaders(XListView listView) {
        View headerView = View.inflate(listView.getContext(), R.layout.fragment_income_header, null);
        totalView = (TextView) headerView.findViewById(R.id.income_total);
        List<View> headerViews = new ArrayList<>();
        headerViews.add(headerView);
        return headerViews;
    }
}
