/*
 * Lists wallet entries in red_item_fragment rows, but loadData requests nothing, and each bound
 * row's redMoney text is overwritten with a fixed value.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.WalletBean;

import java.util.List;

import luki.x.inject.content.InjectHolder;

public class WalletDetailFragment extends BaseSwipeListAdapter<WalletBean> {

    private NetworkTask<List<WalletBean>> loader;
    private int type;

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_wallet_detail;
    }

    @Override
    protected void onBundleReceived(Bundle bundle) {
        super.onBundleReceived(bundle);
        // "_TYPE" defaults to 0 when absent, and this class does not read the value anywhere else.
        this.type = bundle.getInt("_TYPE");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.red_item_fragment;
    }

    @Override
    public void bindViewHolder(InjectHolder holder, int position) {
        super.bindViewHolder(holder, position);
        // Runs after the base binding, so the fixed "$ 20" replaces whatever that binding set.
        TextView textView = (TextView) holder.findViewByString(R.string.redMoney);
        textView.setText("$ " + 20 );
    }

    @Override
    protected void loadData(int page) {
    }

}
