/*
 * Keeps the beans in one list that getCount, getItem and paging read, and turns each position into
 * a row in getView: the layout is picked, a recycled view is reused only when it was built from
 * the same layout, the bean's values are copied into tagged views, then the subclass hook runs.
 * Each getView also installs the list's tap listeners, which take header rows off the position
 * before calling the adapter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import luki.x.inject.content.InjectHolder;

/**
 * List adapter over a list of beans. Each row is inflated from the adapter's layout (by resource
 * id, or by name per position) and bound by tag: a view whose tag is a text shows the bean's value
 * of that name (a no-arg method, else a field); a TextView shows it as text (HTML when it holds
 * markup), an ImageView loads it as an image URL. Subclasses add their own binding in
 * bindViewHolder and get row taps through onItemClick / onItemLongClick. Items are appended page
 * by page with setList; clearData empties the list.
 */
public class BaseListAdapter<T> extends android.widget.BaseAdapter {

    /** Items a full page holds; getPage() counts pages by it. */
    public static final int PAGE_SIZE = 10;

    protected final String TAG = getClass().getSimpleName();

    protected final List<T> items = new ArrayList<T>();
    private int defResId;
    /**
     * Layout id each inflated row was built from; weak keys let rows the list drops be collected.
     */
    private final Map<View, Integer> rowLayouts = new WeakHashMap<View, Integer>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(int defResId) {
        this.defResId = defResId;
    }

    public BaseListAdapter(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Appends a page of items. */
    public void setList(List<? extends T> list) {
        // Appends, never replaces; a null list still refreshes the view.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The page to load next: one past the full pages held. */
    public int getPage() {
        // Example: 25 items give 25 / 10 + 1 = 3, and 20 items give 3 as well; an empty list gives
        // 1.
        return items.size() / PAGE_SIZE + 1;
    }

    /** The row layout; 0 when the layout is given by name (getLayoutName). */
    protected int getLayoutRes() {
        return defResId;
    }

    /** The row layout's resource name for a position, or null to use getLayoutRes(). */
    protected String getLayoutName(int position) {
        return null;
    }

    /** The rows' background, or null to keep the layout's own. */
    protected Drawable getBackgroundDrawable() {
        return null;
    }

    /** Extra binding of a row after the tagged views are filled. */
    public void bindViewHolder(InjectHolder holder, int position) {
    }

    public boolean isItemSelectable(int position) {
        return true;
    }

    public void onItemClick(int position) {
    }

    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof AdapterView) {
            // Set on every getView, which replaces any item listeners set on that list elsewhere.
            listenToItems((AdapterView<?>) parent);
        }
        View view = getItemView(position, convertView, parent);
        Drawable background = getBackgroundDrawable();
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        return view;
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        String name = getLayoutName(position);
        int layout = name == null ? getLayoutRes()
                : parent.getResources().getIdentifier(name, "layout", parent.getContext().getPackageName());
        Integer inflated = view == null ? null : rowLayouts.get(view);
        // A recycled row is reused only if it was inflated here from the same layout id; e.g. a
        // row from layout A asked to show a position using layout B is inflated anew, and a view
        // with no record is never reused.
        if (inflated == null || inflated.intValue() != layout) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            rowLayouts.put(view, layout);
        }
        // Tags are filled before bindViewHolder, so the subclass can override what the tags set.
        bindTags(view, getItem(position));
        bindViewHolder(new InjectHolder(view), position);
        return view;
    }

    private void listenToItems(final AdapterView<?> list) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views; with one header, position 3 is item 2.
                // Positions past the items, such as footers, and unselectable items are ignored.
                int index = position - headers(list);
                if (index >= 0 && index < getCount() && isItemSelectable(index)) {
                    BaseListAdapter.this.onItemClick(index);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - headers(list);
                // False outside the items, so the list treats that long press as not handled.
                return index >= 0 && index < getCount() && BaseListAdapter.this.onItemLongClick(index);
            }
        });
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private static void bindTags(View view, Object bean) {
        Object tag = view.getTag();
        // A null bean skips binding, but the walk into children still goes on.
        if (tag instanceof String && bean != null) {
            Object value = valueOf(bean, (String) tag);
            if (view instanceof TextView) {
                // A null value shows as empty text, and any '<' in the text makes it render as
                // HTML. Buttons and edit texts count as TextViews here.
                String text = value == null ? "" : String.valueOf(value);
                ((TextView) view).setText(text.contains("<") ? Html.fromHtml(text) : text);
            } else if (view instanceof ImageView && value instanceof String && !TextUtils.isEmpty((String) value)) {
                ImageLoader.getInstance().displayImage((String) value, (ImageView) view);
            }
        }
        // Nested AdapterViews are not entered; their rows belong to their own adapters.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTags(group.getChildAt(i), bean);
            }
        }
    }

    private static Object valueOf(Object bean, String name) {
        // Walks from the bean's class up to Object; at each class a no-arg method named by the tag
        // wins over a field of that name, and private members are reached through setAccessible. A
        // method that exists but throws ends the search with null rather than falling back to the
        // field.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m.invoke(bean);
            } catch (NoSuchMethodException e) {
                // try the field, then the superclass
            } catch (Exception e) {
                return null;
            }
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(bean);
            } catch (NoSuchFieldException e) {
                // superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
