/*
 * Pages user invitation records into a swipe list. loadData creates one NetworkTask from the list
 * view's context on first use and reuses it for every page it passes to Task.userInvitation along
 * with requestCallback.
 */
package unnamed;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.UserInvitationBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

public class InvitationFragment extends BaseSwipeListAdapter<UserInvitationBean> {

    private NetworkTask<List<UserInvitationBean>> listCallback;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_invite_item;
    }

    @Override
    protected void loadData(int page) {
        if (listCallback == null) {
            listCallback = new NetworkTask<>(listView.getContext());
        }
        Task.userInvitation(listCallback, page, requestCallback);
    }
}
