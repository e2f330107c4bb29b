/*
 * Supplies rows and sticky headers for a red-bag selection list. Each row is a newly inflated
 * red_item_fragment with its selection icon shown, and each header is a newly inflated
 * fragment_redbag_selected. getHeaderId returns the position, so every row has a distinct header
 * id. The section methods read a fixed two-entry offsets array of zeros.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.zenvirio.mars.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RedBagSelectAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private List items;
    private Context context;
    private int[] headerPositions;
    /**
     * Both sections start at row 0, so getPositionForSection returns 0 for any index.
     */
    private int[] sectionOffsets = new int[]{0, 0};

    public RedBagSelectAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        headerPositions = new int[]{0, 1};
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // convertView is ignored and a new view is inflated on every call. The row binds no item
        // data; it only makes the selection icon visible.
        view = LayoutInflater.from(context).inflate(R.layout.red_item_fragment, null);

        ImageView selectTag = (ImageView)view.findViewById(R.id.selected_redbag);
        selectTag.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        view =  LayoutInflater.from(context).inflate(R.layout.fragment_redbag_selected, null);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; only the index-based methods below carry section data.
        return null;
    }

    @Override
    public int getPositionForSection(int index) {
        if (this.sectionOffsets.length == 0) {
            return 0;
        }
        int index2 = 0;
        if (index >= this.sectionOffsets.length) {
            index2 = this.sectionOffsets[this.sectionOffsets.length - 1];
        } else if (index < 0) {
            index2 = this.sectionOffsets[0];
        } else {
            index2 = this.sectionOffsets[index];
        }
        return index2;
    }

    /**
     * With offsets {0,0}, no non-negative position is below either start, so every such position
     * maps to section 1. A negative position returns -1 at the first check.
     */
    public int getSectionForPosition(int position) {
        int i = 0;
        while (i < this.sectionOffsets.length) {
            if (position < this.sectionOffsets[i]) {
                return i - 1;
            }
            i++;
        }
        return this.sectionOffsets.length - 1;
    }


}
