/*
 * Turns message beans into list rows, using one layout for the first row and another for every
 * later row, and opens a message's detail screen when a row is clicked. The hosting context is
 * taken from the parent of the first row that is built, and the click handler needs it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenvirio.mars.bean.MessageResultBean;
import com.zenvirio.mars.ui.MainActivity;

public class ActivityItemAdapter extends BaseListAdapter<MessageResultBean.MessageBean> {
    private Context context;

    @Override
    protected Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    protected String getLayoutName(int position) {
        return position == 0 ? "fragment_find_activity_item_0" : "fragment_find_activity_item_1";
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {


        if (context == null) {
            context = parent.getContext();
        }

        // Passes null as convertView so every row is inflated again, because row 0 and the other
        // rows use different layouts.
        return super.getItemView(position, null, parent);
    }

    @Override
    public void onItemClick(int position) {
        // Clicks are ignored until a row has been built inside a MainActivity.
        if (context instanceof MainActivity) {
            MessageResultBean.MessageBean data = getItem(position);
            Navigator.openMessageDetail((MainActivity) context, data);
        }
    }
}
