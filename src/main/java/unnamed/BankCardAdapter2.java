/*
 * Lists the user's bound bank cards in swipe rows whose delete button reads as unbinding. The
 * cards are loaded through one network task that is created once and reused, and clicking a card
 * opens its detail screen. A no-bank-card error code shows the fragment's empty view instead, so
 * setFragment must be called before the first load.
 */
package unnamed;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.BankResultBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.personal.ManagerCardFragment;

import java.util.List;

public class BankCardAdapter2 extends BaseSwipeListAdapter<BankResultBean.BankBean> {
    private NetworkTask<List<BankResultBean.BankBean>> resultHandler;
    private NetworkTask<BankResultBean> unbindHandler;
    private ManagerCardFragment fragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_personal_bank_item;
    }

    @Override
    protected void loadData(int page) {
        if (resultHandler == null) {
            resultHandler = new NetworkTask<>(listView.getContext(), true);
        }
        Task.queryBindBankCard(resultHandler, requestCallback);
    }

    @Override
    protected void onError(int code, String message) {
        // Every other error code goes to the base class's default failure handling.
        if (code == ResultCode.NO_BANK_CARD) {
            fragment.showEmptyView();
        } else {
            super.onError(code, message);
        }
    }

    @Override
    public void onDeleteItem(int position) {
        super.onDeleteItem(position);
        if (unbindHandler == null) {
            unbindHandler = new NetworkTask<>(listView.getContext(), true);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Passes the current number of listed cards to the detail screen as a string, along with
        // the clicked card.
        Navigator.openBankDetail(listView.getContext(), getItem(position), String.valueOf(getCount()));
    }

    @Override
    public boolean isItemDeletable(int position) {
        return true;
    }

    @Override
    protected CharSequence getDeleteText(int position) {
        return "解绑";
    }

    public void setFragment(ManagerCardFragment fragment) {
        this.fragment = fragment;
    }

}
