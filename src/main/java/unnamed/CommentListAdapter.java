/*
 * Shows the paged comments for one message, identified by the _ID and _TITLE arguments read in
 * onBundleReceived. Its one header holds comment, like and share buttons. Commenting and liking
 * need a logged-in user; otherwise they open the login screen. The like button's background is
 * reloaded from the message detail when the header is created and on every data change.
 * updateZanState relies on zanView and context, which are set in createHeaders.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.CommentBean;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.net.task.Task;
import com.zenvirio.mars.ui.fragment.ActivitiesTopFragment;

import java.util.ArrayList;
import java.util.List;

@PageTitle(title = "评论列表")
public class CommentListAdapter extends BaseSwipeListAdapter<CommentBean> {
    private NetworkTask<List<CommentBean>> resultHandler;
    /**
     * The message id from the arguments; requests receive it as a string.
     */
    private long itemId;
    private String title;
    private View zanView;
    private Context context;

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public void onBundleReceived(Bundle args) {
        // Missing keys give 0 for the id and null for the title, which are the Bundle defaults.
        itemId = args.getLong("_ID");
        title = args.getString("_TITLE");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comment_item;
    }

    @Override
    protected void loadData(int page) {
        if (resultHandler == null) {
            // Created once with the list's context and reused for every page.
            resultHandler = new NetworkTask<>(listView.getContext());
        }

        Task.commentList(resultHandler, itemId + "", page, requestCallback);
    }

    @Override
    public List<View> createHeaders(ViewGroup parent) {
        List<View> list = new ArrayList<>();
        // Kept for updateZanState, which runs here and on every data change.
        context = parent.getContext();
        View header = LayoutInflater.from(context).inflate(
                R.layout.fragment_comment_footer, parent, false);

        header.findViewById(R.id.comment_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The comment dialog targets this message; users who are not logged in go to the
                // login screen instead.
                if (UserSession.isLoggedIn()) {
                    CommentDialog commentDialog = new CommentDialog(v.getContext());
                    commentDialog.setMessageId(itemId);
                    commentDialog.show();
                } else {
                    Navigator.openLogin(v.getContext(), true, true);
                }
            }
        });
        zanView = header.findViewById(R.id.comment_zan);
        zanView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (UserSession.isLoggedIn()) {
                    // A new task is created for each tap.
                    NetworkTask<Object> requestParams = new NetworkTask<>(v.getContext());
                    Task.mPraise(requestParams, itemId + "", new NetworkTask.ResponseHandler<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            // The like request reports its result as text. Only an exact match
                            // with the fixed success message shows the liked background; any other
                            // reply shows the unliked one.
                            if (data.toString().equals("点赞成功！")) {
                                zanView.setBackgroundResource(R.drawable.comment_zan_on);

                            } else {
                                zanView.setBackgroundResource(R.drawable.comment_zan);
                            }

                            // The server's reply text is shown as a toast in both cases.
                            UiUtils.showShortToast(data.toString());

                            // find ActivitiesTopFragment
                            Context context = v.getContext();
                            if (context instanceof FragmentActivity) {
                                // Looks up the top activities fragment by its class's simple name
                                // and, if it is a BaseFragment, asks it to refresh after the like
                                // changes.
                                Fragment f = ((FragmentActivity) context)
                                        .getSupportFragmentManager().findFragmentByTag(
                                                ActivitiesTopFragment.class.getSimpleName());
                                // update
                                if (f instanceof BaseFragment) {
                                    ((BaseFragment) f).refresh();
                                }
                            }
                        }
                    });
                } else {
                    Navigator.openLogin(v.getContext(), true, true);
                }

            }
        });
        header.findViewById(R.id.comment_share).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The share dialog gets this message's id and the title from the arguments.
                ShareDialog shareDialog = new ShareDialog(v.getContext(), 3, "");
                shareDialog.setShareId(itemId + "");
                shareDialog.setShareTitle(title);
                shareDialog.show();
            }
        });

        // The returned list always holds exactly this one header.
        list.add(header);

        updateZanState();
        return list;
    }

    /**
     * Runs only for logged-in users. It fetches the message detail and shows the liked background
     * when the praise count is above zero; for example, a count of 0 gives the unliked icon.
     */
    private void updateZanState() {
        if (UserSession.isLoggedIn()) {
            NetworkTask<MessageResultBean.MessageBean> messageTask = new NetworkTask<>(context);
            Task.msgDetail(messageTask, itemId, new NetworkTask.ResponseHandler<MessageResultBean.MessageBean>() {
                @Override
                public void onSuccess(MessageResultBean.MessageBean data) {
                    if (data.mpraiseCount > 0) {
                        zanView.setBackgroundResource(R.drawable.comment_zan_on);
                    } else {
                        zanView.setBackgroundResource(R.drawable.comment_zan);
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Calls the base notification first, then sends a new detail request, so each call causes
        // one network request.
        super.notifyDataSetChanged();

        updateZanState();// update zan status whenever data changed
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }
}
