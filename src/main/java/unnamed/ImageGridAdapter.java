/*
 * Backs a grid of picked local images followed by an add tile, with at most four images. getCount
 * adds a slot for the add tile until four images are present, so the position equal to the list
 * size is the add tile. Each image tile's delete button removes that path from the shared list and
 * refreshes the grid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List<String> imagePaths = new ArrayList<>();
    private LayoutInflater inflater;
    private int limit;
    ImageGridAdapter.OnDeleteListener deleteListener;
    Context context;

    public ImageGridAdapter(Context content, List<String> items, int limit) {
        this.inflater = LayoutInflater.from(content);
        // The list is held by reference, so removals made here also change the caller's list.
        this.imagePaths = items;
        this.context = content;
        this.limit = limit;

    }

    public void setImagePaths(List<String> paths) {
        // Null is ignored, keeping the current paths without a refresh.
        if (paths != null) {
            this.imagePaths = paths;
            this.notifyDataSetChanged();
        }
    }

    public void setDeleteListener(ImageGridAdapter.OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        // For example, 2 images give 3 cells with the add tile last, and 4 images give exactly 4
        // cells with no add tile.
        return imagePaths.size() != 4 ? imagePaths.size() + 1 : 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so no row view is recycled.
        View itermView = inflater.inflate(R.layout.item_published_grida, parent, false);
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);

        ImageView img = (ImageView) itermView.findViewById(R.id.item_grida_image);
        ImageView delete = (ImageView) itermView.findViewById(R.id.delete);

        // The image is a square whose side is the grid's calculated column width.
        int itemWidth = GridUtils.calculateColumnWidth((GridView) parent);

        img.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));

        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The position equal to the list size is the add tile. It loads from a drawable resource
        // URI and has no delete button.
        if (position == imagePaths.size()) {
            //增加图片资源
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.add_icon, img);
            delete.setVisibility(View.GONE);
            //只显示四张图片
            if (position == 4) {
                img.setVisibility(View.GONE);
            }
        } else {
            // Image tiles load their local path through the file scheme and always show the delete
            // button.
            delete.setVisibility(View.VISIBLE);
            //显示上传的图片
            ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), img);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Removes by the position captured at bind time, then redraws so later images
                    // and the add tile shift forward.
                    imagePaths.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return itermView;
    }

    /**
     * Passes a delete to the registered OnDeleteListener with the position it stored, and does
     * nothing if no listener is set.
     */
    class DeleteClickListener implements View.OnClickListener {

        private int position;

        DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (ImageGridAdapter.this.deleteListener != null) {
                ImageGridAdapter.this.deleteListener.onDelete(position);
            }
        }
    }

    public interface OnDeleteListener {

        public abstract void onDelete(int position);
    }

}
