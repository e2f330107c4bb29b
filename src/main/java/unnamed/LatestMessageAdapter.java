/*
 * Lists the latest messages page by page, passing a fixed 3 and the page to Task.getMessage.
 * Clicking a row opens the detail of that row's first message, with hasComment set on it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.BaseActivity;

import java.util.List;

import luki.x.inject.content.InjectHolder;

@PageTitle(title = "最新消息")
public class LatestMessageAdapter extends BaseSwipeListAdapter<MessageResultBean> {
    private Context context;
    private NetworkTask<List<MessageResultBean>> resultHandler;

    @Override
    protected int getLayoutRes() {
        return R.layout.invest_recorder_fragment;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (context == null) {
            context = parent.getContext();
        }

        // convertView is replaced with null, so the base class builds a new swipe row every time.
        return super.getItemView(position, null, parent);
    }


    @Override
    protected void loadData(int page) {
        if (resultHandler == null) {
            resultHandler = new NetworkTask<>(listView.getContext());
        }

        Task.getMessage(resultHandler, 3, page, requestCallback);
    }

    @Override
    public void bindViewHolder(InjectHolder holder, int position) {
        super.bindViewHolder(holder, position);


    }

    @Override
    public void onItemClick(int position) {
        // Clicks do nothing until a row has been bound in one of the app's screens.
        if (context instanceof BaseActivity) {
            MessageResultBean data = getItem(position);
            // Uses only the first entry of pmList, which must not be empty. The flag is set on
            // that bean before it is passed on.
            MessageResultBean.MessageBean messageBean = data.pmList.get(0);
            messageBean.hasComment = true;
            Navigator.openMessageDetail(context, messageBean);
        }
    }

    @Override
    public boolean isItemSelectable(int position) {
        return super.isItemSelectable(position);
    }

}
