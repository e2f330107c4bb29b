/*
 * An adapter with no rows at all, kept only so the list has something to adapt while its header
 * holds the content.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The list behind a product detail page: the page is the list's header, so the list itself has
 * no rows; it is set so the pull-to-refresh list can show its header.
 */
public class DetailListAdapter extends BaseAdapter {

    private final Context context;

    public DetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a count of zero the list never asks for a row view or an item.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not reached while the count is zero; a recycled view is reused, else a blank one is
        // made.
        return convertView != null ? convertView : new View(context);
    }
}
