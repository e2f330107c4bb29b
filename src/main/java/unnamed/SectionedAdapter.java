/*
 * Holds an append-only list of beans; each bean reports a section number and renders its own row
 * and header. addItems records in sectionStarts the row where each run of equal sections begins,
 * keyed by sequential indexes 0, 1, 2 and so on. The SectionIndexer methods read those starts, and
 * getHeaderId uses the section number directly. clear empties both the beans and the starts.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zenvirio.mars.bean.ISectionBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionedAdapter<T extends ISectionBean> extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private SparseIntArray sectionStarts = new SparseIntArray();
    private List<T> items = new ArrayList<T>();

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public Object[] getSections() {
        return buildSections();
    }

    /**
     * Unlike addItems, clear does not notify observers itself.
     */
    public void clear() {
        sectionStarts.clear();
        items.clear();
    }

    public void addItems(List<? extends T> items) {
        // A null argument is treated as an empty list, and appending an empty list still notifies.
        if (items == null) {
            items = new ArrayList<T>();
        }

        if (this.items.isEmpty() && !items.isEmpty()) {
            // The map holds sequential index to section start position entries.
            // The first entry is added on the first non-empty append.
            sectionStarts.put(0, 0);
        }
        // The previous section comes from the last stored bean, or from the first new bean when
        // the list is still empty, so the first section is not recorded twice.
        int index = sectionStarts.size();
        int current = this.items.isEmpty() ? (items.isEmpty() ? 0 : items.get(0).section())
                : this.items.get(this.items.size() - 1).section();
        // Positions continue from the current size, so the recorded starts stay absolute. Example:
        // a 4-row list ending in section 5, extended with 5,5,7, gains only one start, 6, for the
        // row holding 7.
        int position = this.items.size();
        for (T bean : items) {
            int section = bean.section();
            // Only changes relative to the previous bean are recorded, e.g. sections 3,3,5,3
            // record start positions 0,2,3.
            if (section != current) {
                // Keys always run 0..size-1, so size() is the next free key and get(i) in the
                // methods below reads the i-th start.
                sectionStarts.put(index, position);
                index++;
                current = section;
            }
            position++;
        }
        this.items.addAll(items);  //更新条目
        notifyDataSetChanged();  //通知分类及其位置更改了
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ISectionBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getBean(position).getView(position, convertView, parent);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getBean(position).getHeaderView(position, convertView, parent);
    }

    //建立各小节的名字数组
    public String[] buildSections() {
        // Returns sectionStarts.size() null entries; only the array length carries information.
        return new String[sectionStarts.size()];
    }

    //获得分类的指定位置
    public int getPositionForSection(int index) {
        // With no recorded starts every index maps to row 0; out-of-range indexes clamp to the
        // last or the first start.
        if (this.sectionStarts.size() == 0) {
            return 0;
        }
        int index2 = 0;
        if (index >= this.sectionStarts.size()) {
            int last = this.sectionStarts.size() - 1;
            index2 = this.sectionStarts.get(last);
        } else if (index < 0) {
            index2 = this.sectionStarts.get(0);
        } else {
            index2 = this.sectionStarts.get(index);
        }
        return index2;
    }

    //依据类别所对应的第一项的位置返回类别的编号
    public int getSectionForPosition(int position) {
        // Example with starts 0,2,3: position 1 gives 0, position 3 gives 2, and any larger
        // position also gives 2.
        int i = 0;
        while (i < this.sectionStarts.size()) {
            if (position < this.sectionStarts.get(i)) {
                return i - 1;
            }
            i++;
        }
        return this.sectionStarts.size() - 1;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows in the same section share this header id.
        return getBean(position).section();
    }

}
