/*
 * Adapter for a list of task items, each showing an image, a title, an intro and an action label.
 * getView inflates or recycles a row through ViewHolder, loads the image with ImageLoader and sets
 * the label's text, background and click behaviour from the item's status. Clicking the label of
 * an item whose status is 0 reports its position to the ClaimListener passed to the constructor.
 * The caller owns the list and swaps it through setIntegrals.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    /**
     * May be null: getCount treats null as empty, but getItem and getView assume a non-null list.
     */
    private List<IntegralBean> integrals;
    private Context context;
    private ClaimListener claimListener;

    public IntegralAdapter(List<IntegralBean> integrals, Context context, ClaimListener claimListener) {
        this.integrals = integrals;
        this.context = context;
        this.claimListener = claimListener;
    }

    public int getCount() {
        return integrals == null ? 0 : integrals.size();
    }

    /**
     * Stores the caller's list reference and redraws, so later changes the caller makes to that
     * list show up on the next refresh.
     */
    public void setIntegrals(List<IntegralBean> integrals) {
        this.integrals = integrals;
        this.notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return integrals.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list is replaced.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        IntegralBean inte = integrals.get(position);
        ViewHolder holder;
        // A new row is inflated only when nothing is recycled, and its holder is kept in the view
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置图片信息
        String url = "https://image.example/" + inte.getImage();
        // The item's image path is appended to a fixed base URL and loaded asynchronously into the
        // recycled ImageView.
        ImageLoader.getInstance().displayImage(url, holder.iconView, ImageOptions.createVipImageOptions());

        //设置标题信息
        holder.titleView.setText(inte.getTitle());
        //设置描述信息
        holder.contentView.setText(inte.getIntro());

        //判断任务是否已完成
        if (inte.getStatus()==0) {
            // Status 0 gets a click listener and one background; any other status gets the other
            // label and background and no listener.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is captured when the row is bound, and the listener is replaced
                    // on every bind, so a recycled row always reports its current position.
                    claimListener.onItemClaim(position);
                }
            });
            holder.actionView.setBackgroundResource(R.drawable.iocn_lq);
            holder.actionView.setText("未完成");
        } else {
            // Clearing the listener matters because a recycled view may still carry the listener
            // of an earlier status-0 row.
            holder.actionView.setOnClickListener(null);
            holder.actionView.setText("已完成");
            holder.actionView.setBackgroundResource(R.drawable.icon_wc);
        }

        return convertView;
    }

    /**
     * Caches the four child views of a row so each bind only sets values.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView iconView;
        public TextView actionView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.xt_vip_title);
            contentView = (TextView) view.findViewById(R.id.xt_vip_content);
            iconView = (ImageView) view.findViewById(R.id.im_vip_rw);
            actionView = (TextView) view.findViewById(R.id.tv_lq);
        }
    }

    /**
     * Receives the adapter position of the clicked item; it must be non-null, or the click throws.
     */
    public interface ClaimListener {
        public void onItemClaim(int position);
    }
}
