/*
 * Shows a paged list of purchase records for one investment. The id comes from the bundle, and
 * each page is fetched through Task.projectInvestLog with the base class's requestCallback.
 */
package unnamed;

import android.os.Bundle;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestLogBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

@PageTitle(title = "购买记录")
public class InvestLogFragment extends BaseSwipeListAdapter<InvestLogBean> {

    private NetworkTask<List<InvestLogBean>> loader;
    private long investId;

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // A bundle without "_ID" leaves the id at 0, and that 0 is then sent with every page
        // request.
        this.investId = bundle.getLong("_ID", 0);
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_invest_log;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_project_detail_invest_log_item;
    }

    @Override
    protected void loadData(int page) {
        // The loader is built once, from the list view's context, and reused for every later page.
        if (loader == null) {
            loader = new NetworkTask<List<InvestLogBean>>(listView.getContext());
        }
        Task.projectInvestLog(loader, investId, page, requestCallback);
    }

}
