/*
 * Paged list of the user's investments. Until the first load finishes, requests go through a task
 * created with an extra true flag. After onLoadFinished clears useCache, every request uses the
 * plain task. Results are passed on only while a user is logged in, and taps and long presses send
 * statistics events.
 */
package unnamed;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestListBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

import luki.x.task.AsyncResult;

public class MyInvestListFragment extends BaseSwipeListAdapter<InvestListBean> {
    private NetworkTask<List<InvestListBean>> listLoader;
    private NetworkTask<List<InvestListBean>> moreLoader;
    private boolean useCache = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_item2;
    }

    @Override
    protected void loadData(int page) {
        if (listLoader == null) {
            listLoader = new NetworkTask<>(listView.getContext(), true);
            moreLoader = new NetworkTask<>(listView.getContext());
        }
        Task.queryInvestDetailList(useCache ? listLoader : moreLoader, page, requestCallback);
    }

    @Override
    protected void handleData(List<InvestListBean> data) {
        // A response that arrives while no user is logged in, for example after a logout during
        // the request, is dropped without reaching the list.
        if (UserSession.isLoggedIn()) {
            super.handleData(data);
        }
    }

    @Override
    protected void onLoadFinished(AsyncResult<ExecResult<List<InvestListBean>>> result) {
        super.onLoadFinished(result);
        // Cleared after the base handling, so the switch to moreLoader happens once the first load
        // has finished.
        useCache = false;
    }

    @Override
    public void onItemClick(int position) {
        InvestListBean bean = getItem(position);
        // Sends an event tagged with the item's projectId; the tap opens nothing here.
        StatisticBean.onEvent("43", "1", bean.projectId);
    }

    @Override
    public boolean onItemLongClick(int position) {
        StatisticBean.onEvent("43", "2");
        return super.onItemLongClick(position);
    }
}
