/*
 * Paged list of investment records. loadData lazily creates one network task and requests the
 * given page through Task.queryAllInvestDetail, delivering results to the inherited
 * requestCallback. Item clicks run the base class behaviour.
 */
package unnamed;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestListBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

@PageTitle(title = "投资记录")
public class InvestRecordFragment extends BaseSwipeListAdapter<InvestListBean> {
    private NetworkTask<List<InvestListBean>> loader;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_more_item;
    }

    @Override
    protected void loadData(int page) {
        if (loader == null) {
            // Created once from the list's context and reused for every page.
            loader = new NetworkTask<>(listView.getContext());
        }
        Task.queryAllInvestDetail(loader, page, requestCallback);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        InvestListBean item = getItem(position);
    }
}
