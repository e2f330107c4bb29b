/*
 * Base class for paged list adapters that fill an XListView one page at a time, wrap each row in a
 * swipe container with an optional delete button, and can show an image header when the first page
 * is empty. setPage stores the page and calls the subclass's loadData, which sends a request with
 * requestCallback. That callback sends success to handleData, failure to onError and completion to
 * onLoadFinished. bindListView must run before any load, because both loading and result handling
 * use listView. Page 1 clears the existing rows before the new ones are set.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.ExecResult;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.List;

import luki.x.task.AsyncResult;

public abstract class BaseSwipeListAdapter<T> extends BaseListAdapter<T> implements
        ListPageDelegate, CommonConstants,
        XListView.PagedAdapter<T> {
    /**
     * A fully transparent colour, shared by all instances and used as the row background.
     */
    private static final ColorDrawable emptyBackground = new ColorDrawable(0);

    /**
     * Page numbers start at 1, and updateListState treats page 1 as a refresh.
     */
    protected int page = 1;
    protected XListView listView;
    /**
     * One handler reused for every list request; it carries network results back into this
     * adapter.
     */
    protected ListCallback requestCallback = new ListCallback();
    private ImageView emptyView;
    private boolean swipeEnabled;
    private DataCallback<T> dataCallback;
    /**
     * The drawable for the empty-page header; 0 turns the empty view off. restoreState fills it
     * from getEmptyImageRes.
     */
    private int emptyImageRes;

    public BaseSwipeListAdapter() {
        super();
    }

    public BaseSwipeListAdapter(int defResId) {
        super(defResId);
    }

    public BaseSwipeListAdapter(List<T> list) {
        super(list);
    }

    /**
     * Uses an empty Bundle in place of null so onBundleReceived can read arguments without null
     * checks. It then caches the empty image resource, so a subclass's getEmptyImageRes override
     * only takes effect after this call.
     */
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        onBundleReceived(savedInstanceState);
        emptyImageRes = getEmptyImageRes();
    }

    /**
     * By default this returns the cached field, which starts at 0, so without an override
     * restoreState stores 0 and the empty view stays off.
     */
    public int getEmptyImageRes() {
        return emptyImageRes;
    }

    /**
     * load list data w/ the page parameter
     */
    protected abstract void loadData(int page);

    protected void onError(int code, String message) {
        requestCallback.defaultOnError(code, message);
    }

    /**
     * Called when every request completes, whatever the outcome, and before the base handler's own
     * completion logic.
     */
    protected void onLoadFinished(AsyncResult<ExecResult<List<T>>> result) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Updates the list first, then passes the same page number and list to dataCallback, if one is
     * set.
     */
    protected void handleData(List<T> list) {
        updateListState(list);
        dispatchData(list);
    }

    public void dispatchData(List<T> list) {
        if (dataCallback != null) {
            dataCallback.onPageData(page, list);
        }
    }

    public void setDataCallback(DataCallback<T> dataCallback) {
        this.dataCallback = dataCallback;
    }

    protected void onBundleReceived(Bundle args) {

    }

    @Override
    public void bindListView(XListView listView) {
        this.listView = listView;
    }

    @Override
    public final void setPage(int page) {
        this.page = page;
        loadData(page);
    }

    /**
     * Assumes pages of 10 items. For example, 7 items on page 3 calls noMoreData, while exactly 10
     * items keeps loading more enabled.
     */
    protected void updateListState(List<? extends T> list) {
        if (page == 1) {
            clearData();// remove data
            listView.stopRefresh();
        }

        // A null result becomes an empty list, so the size check and setList below need no null
        // handling.
        if (list == null) {
            list = new ArrayList<>();
        }

        // determine if more item are available by the size of list
        if (list.size() < 10) {
            listView.noMoreData();
        } else {
            listView.stopLoadMore();
        }

        // The empty header is built only on page 1 with no items and a configured image. When
        // emptyImageRes is 0, an empty page falls through to setList with an empty list.
        if (emptyImageRes != 0 && page == 1 && list.isEmpty()) {// show empty view
            // Removes any earlier empty header before adding a new one, so repeated empty
            // refreshes leave only one header.
            listView.removeHeaderView(emptyView);
            emptyView = new ImageView(listView.getContext());
            emptyView.setImageResource(emptyImageRes);
            emptyView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // swallow clicks on the empty view
                    VdsAgent.onClick(this, v);
                }
            });
            // The header's height is set to the list's current height so the image fills the
            // visible area.
            emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView
                    .getHeight()));
            listView.addHeaderView(emptyView);
        } else {// remove the empty view after data ready
            // Runs for any non-empty page, or when no empty image is configured. Removing the
            // header first clears an empty view left over from an earlier refresh.
            listView.removeHeaderView(emptyView);
            setList(list);
        }
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return emptyBackground;
    }

    /**
     * On first build, gets the subclass's content row from BaseListAdapter, inflates a separate
     * swipe container, places the content in its front view, and stores the holder as the tag. On
     * reuse, it passes the cached content view back to the base class to rebind for the new
     * position.
     */
    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        SwipeViewHolder holder;
        if (convertView == null) {
            View контент = super.getItemView(position, null, parent);
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.xlistview_package_row, parent, false);
            holder = new SwipeViewHolder(convertView);

            // The back view with the delete button is shown only if swiping was enabled when the
            // row was created. Rows created earlier keep their old state.
            if (swipeEnabled) {
                // make list item clickable in front view.
                holder.backView.setVisibility(View.VISIBLE);
                holder.frontView.setClickable(true);
            }
            // add content view to front view.
            holder.frontView.addView(holder.itemView = контент);
            holder.deleteView.setTag(holder.itemView);

            convertView.setTag(holder);
        } else {
            holder = (SwipeViewHolder) convertView.getTag();
            super.getItemView(position, holder.itemView, parent);
        }

        if (swipeEnabled) {
            holder.deleteText.setText(getDeleteText(position));
            // The listener is rebuilt on every bind so that a recycled row deletes its current
            // position, not the position it was created for.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    parent.clearFocus();
                    onDeleteItem(position);
                }
            });
        }

        // When the parent is an XListView, it gets to set up its own handling for each row; other
        // parents receive the plain row.
        if (parent instanceof XListView) {
            ((XListView) parent).setupItemView(convertView, position);
        }

        return convertView;
    }

    protected CharSequence getDeleteText(int position) {
        return "";
    }

    /**
     * called when user click the delete button, you can override this method to remove item.
     */
    public void onDeleteItem(int position) {
        // The default only logs; subclasses override this to act on the deletion.
        Log.e(TAG, "onDeleteItem");
    }

    @Override
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isItemDeletable(int position) {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public final void reset() {
        onDataReady();
    }

    protected void onDataReady() {

    }

    /**
     * All four header and footer factories return null by default; subclasses such as the comment
     * list supply their own views.
     */
    @Override
    public List<View> createHeaders(ViewGroup listView) {
        return null;
    }

    @Override
    public List<View> createFooters(ViewGroup listView) {
        return null;
    }

    @Override
    public List<View> createListHeaders(XListView xListView) {
        return null;
    }

    @Override
    public List<View> createListFooters(XListView xListView) {
        return null;
    }

    /**
     * Caches the swipe container's parts and the subclass's content view, so recycled rows skip
     * the view lookups.
     */
    class SwipeViewHolder {
        private ViewGroup backView;
        private View deleteView;
        private TextView deleteText;
        private ViewGroup frontView;

        private View itemView;

        SwipeViewHolder(View parent) {
            backView = (ViewGroup) parent.findViewById(R.id.swipelist_backview);
            deleteView = parent.findViewById(R.id.delete);
            frontView = (ViewGroup) parent.findViewById(R.id.swipelist_frontview);
            deleteText = (TextView) parent.findViewById(R.id.xlistview_delete_text);
        }
    }

    /**
     * Handles every request this adapter sends. Success goes through onListLoaded to handleData,
     * failure goes to onError (which subclasses may intercept), and completion goes to
     * onLoadFinished before the base handler's own logic.
     */
    class ListCallback extends NetworkTask.ResponseHandler {

        private ListCallback() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object data) {
            // Unchecked cast: the response is assumed to be a List of this adapter's item type.
            onListLoaded((List) data);
        }

        @Override
        public void onComplete(Object data) {
            handleResult((AsyncResult) data);
        }

        @Override
        public void handleResult(AsyncResult result) {
            onLoadFinished(result);
            super.handleResult(result);
        }

        public void onListLoaded(List<T> data) {
            handleData(data);
        }

        @Override
        public void onFailure(int code, String config) {
            onError(code, config);
        }

        /**
         * Gives onError a way back to the base handler's failure behaviour, since onFailure itself
         * is overridden to call onError.
         */
        public void defaultOnError(int code, String config) {
            super.onFailure(code, config);
        }
    }

    public interface DataCallback<T> {
        void onPageData(int page, List<T> list);
    }

}
