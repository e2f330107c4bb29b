/*
 * Pages wallet entries of a single type into a swipe list titled by its PageTitle.
 * onBundleReceived reads the type from the "_TYPE" extra. loadData reuses one lazily created
 * NetworkTask to request each page of that type.
 */
package unnamed;

import android.os.Bundle;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.WalletBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

@PageTitle(title = "收益")
public class WalletDetailFragment2 extends BaseSwipeListAdapter<WalletBean> {
    private int walletType;
    private NetworkTask<List<WalletBean>> listCallback;

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_wallet_detail;
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // getInt yields 0 when "_TYPE" is absent, so such a page requests type 0.
        walletType = bundle.getInt("_TYPE");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wallet_item;
    }

    @Override
    protected void loadData(int page) {
        if (listCallback == null) {
            listCallback = new NetworkTask<>(listView.getContext());
        }
        Task.walletDetail(listCallback, walletType, page, requestCallback);
    }

}
