/*
 * Shows system messages in a swipe list, loading pages from the network and keeping each message's
 * read flag in a local database. loadData fetches a page through a loader that is created once and
 * then reused. The response handler marks each message read by the id limit or from its stored
 * row, saves the page on a background thread and hands it to the list. Tapping a row marks it
 * read, stores that for newer ids, and expands it while collapsing the others.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.bean.StatisticBean;
import com.zenvirio.mars.net.task.Task;

import java.util.List;

import luki.x.XParser;
import luki.x.inject.content.InjectHolder;
import luki.x.task.AsyncResult;

@PageTitle(title = "系统消息")
public class SystemMessageAdapter extends BaseSwipeListAdapter<MessageResultBean> {


    private DbHelper dbHelper = XParser.INSTANCE.getDBHelper();
    /**
     * Created on the first load with the list view's context, then reused for every later page.
     */
    private NetworkTask<List<MessageResultBean>> messageLoader;
    /**
     * id 不大于此值的消息一律视为已读
     */
    private static final int legacyIdLimit = 169;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_find_system_item;
    }

    @Override
    protected void loadData(int page) {
        if (messageLoader == null){
            messageLoader = new NetworkTask<>(listView.getContext());
        }
        Task.getMessage(messageLoader, 1, page, new NetworkTask.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                handleList((List<MessageResultBean>) result);
            }

            @Override
            public void onComplete(Object result) {
                handleResult((AsyncResult) result);
            }

            public void handleList(
                final List<MessageResultBean> messages) {
                if (messages != null && !messages.isEmpty()) {
                    for (final MessageResultBean bean : messages) {
                        // Ids up to the limit are set to read without a lookup. For example, id
                        // 169 becomes read, while id 170 takes isRead from its database row, or
                        // keeps the value it arrived with if it has no row.
                        if (bean.id <= legacyIdLimit) {
                            bean.isRead = 1;
                        } else {
                            MessageResultBean beanFromDb = dbHelper.find(bean);
                            if (beanFromDb != null) {
                                bean.isRead = beanFromDb.isRead;
                            }
                        }
                    }
                }
                // The insert starts only after the read flags are merged, so the stored rows carry
                // them. The list is updated right away without waiting for the insert.
                new Thread() {
                    public void run() {
                        dbHelper.insertAll(messages);
                    }
                    ;
                }.start();
                updateListState(messages);
            }

            @Override
            public void handleResult(AsyncResult result) {
                // Ends both the refresh and the load-more state, since either one can start this
                // load, and then runs the base handling.
                listView.stopRefresh();
                listView.stopLoadMore();
                super.handleResult(result);
            }
        });
    }

    @Override
    public void bindViewHolder(InjectHolder holder, int position) {
        View divider = holder.findViewByString(R.string.divider);
        // The first row hides its divider; INVISIBLE keeps the divider's space in the layout.
        if(position ==0){
            divider.setVisibility(View.INVISIBLE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        MessageResultBean bean = items.get(position);
        TextView title = (TextView) holder.findViewByString(R.string.message_title);
        TextView date = (TextView) holder.findViewByString(R.string.formatTime);
        TextView desc = (TextView) holder.findViewByString(R.string.descDisplay);
        // The title comes from the first pmList entry, so each message needs a non-empty pmList.
        title.setText(bean.pmList.get(0).title);

        // Read or legacy messages use one shared colour for all three texts, while unread ones use
        // a separate title colour and body colour.
        if (bean.isRead == 1 || bean.id <= legacyIdLimit) {
            title.setTextColor(0xFFCCCCCC);
            date.setTextColor(0xFFCCCCCC);
            desc.setTextColor(0xFFCCCCCC);
        } else {
            title.setTextColor(0xFF333333);
            date.setTextColor(0xFF666666);
            desc.setTextColor(0xFF666666);
        }
    }

    @Override
    public void onItemClick(int position) {
        MessageResultBean bean = items.get(position);
        bean.isRead = 1;
        // Only newer ids are written back to the database; legacy ids count as read by rule alone.
        if (bean.id > legacyIdLimit) {
            dbHelper.update(bean);
        }
        // Toggles the tapped message and collapses all the others, so at most one message is open,
        // and tapping an open message closes it.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).isOpen = !items.get(i).isOpen;
            } else {
                items.get(i).isOpen = false;
            }
        }
        notifyDataSetChanged();


        StatisticBean.onEvent("31", "1");
    }

    @Override
    public boolean onItemLongClick(final int position) {
        StatisticBean.onEvent("31", "2");
        return super.onItemLongClick(position);
    }



}
