/*
 * Paged list of personal messages with read tracking and deletion. A tap runs the message's action
 * and, for an unread message, requests its detail; the message is marked read locally once that
 * request succeeds. A long press asks for confirmation, deletes the message on the server and then
 * removes the row. Each network task is created lazily the first time it is needed.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.PersonalMessageBean;
import com.zenvirio.mars.extra.ActionTools;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

import luki.x.inject.content.InjectHolder;

@PageTitle(title="个人消息")
public class PersonalMessageFragment extends BaseSwipeListAdapter<PersonalMessageBean>{
    private NetworkTask<List<PersonalMessageBean>> listLoader;
    protected NetworkTask<String> deleteLoader;
    private NetworkTask<PersonalMessageBean> detailLoader;

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_message;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_item;
    }

    @Override
    protected void loadData(int page) {
        if(listLoader==null){
            listLoader=new NetworkTask<>(listView.getContext());
        }
        Task.personalMessage(listLoader,page,requestCallback);
    }

    @Override
    public void bindViewHolder(InjectHolder holder, int position) {
        // Every row gets the same color on both texts, whatever its read state.
        TextView timeView= (TextView) holder.findViewByString(R.string.formatTime);
        TextView descView= (TextView) holder.findViewByString(R.string.descDisplay);
        timeView.setTextColor(0xFF666666);
        descView.setTextColor(0xFF666666);
    }

    @Override
    public void onItemClick(int position) {
        final PersonalMessageBean message=items.get(position);
        if(detailLoader==null){
            detailLoader=new NetworkTask<>(listView.getContext());
        }
        // Only isRead equal to 1 counts as read; any other value triggers the detail request. The
        // action below runs right away and does not wait for that request.
        if(message.isRead!=1) {
            Task.personalMessageDetail(detailLoader, message.id,
                    new NetworkTask.ResponseHandler<PersonalMessageBean>() {
                        @Override
                        public void onSuccess(PersonalMessageBean data) {
                            // The local flag changes only after the request succeeds, and
                            // notifyDataSetChanged rebinds the rows.
                            message.isRead = 1;
                            notifyDataSetChanged();
                        }
                    });
        }
        ActionTools.toAction(message.action,message.ext).doAction();
    }

    @Override
    public boolean onItemLongClick(final int position) {
        if(deleteLoader==null){
            // Created with an extra true flag, unlike the other two tasks.
            deleteLoader=new NetworkTask<>(listView.getContext(),true);
        }
        final MessageDialog dialog=new MessageDialog(listView.getContext());
        dialog.setTitle("是否删除该消息？");
        // The positive button only dismisses the dialog; the negative button performs the delete.
        dialog.setPositiveButton("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("删除", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                // The item is looked up by the position captured at the long press, but only when
                // the user confirms.
                Task.deletePersonalMessage(deleteLoader, getItem(position).id, new NetworkTask.ResponseHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The row is removed through listView only after the server succeeds, and
                        // the returned string is shown as a toast.
                        listView.removeItem(position);
                        UiUtils.showShortToast(data);
                    }
                });
            }
        });
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
