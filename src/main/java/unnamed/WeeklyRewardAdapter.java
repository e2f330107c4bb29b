/*
 * Adapter for reward items, each with an image, a name and a claimed flag. Each row's label,
 * background and click handling depend on the VIP level read from UserSession and on the item's
 * claimed flag. A VIP user can claim an unclaimed item through ClaimListener, claimed items do
 * nothing on click, and a user below VIP gets a toast instead. setItems swaps the list but ignores
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.weeklyBean;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRewardAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this list even with null, and getCount treats null as empty.
     */
    private List<weeklyBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int vipLevel;
    Context context;
    ClaimListener claimListener;

    public WeeklyRewardAdapter(Context context, List<weeklyBean> items, ClaimListener claimListener) {
        // Kept, but getView inflates rows through context instead.
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.claimListener = claimListener;
    }

    public void setItems(List<weeklyBean> items) {
        // Null is ignored, so the old list and display stay as they are.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so callers must index the
        // list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        weeklyBean item = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.vip_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图片信息
        String url = "https://image.example/" + item.getImg();
        ImageLoader.getInstance().displayImage(url, holder.iconView, ImageOptions.createVipFailedImageOptions());

        //设置标题信息
        holder.titleView.setText(item.getName());
        vipLevel = UserSession.getJfCount();

        // The VIP level is read on every bind, so a change shows only when rows are rebound.
        if (UserSession.getVipLevel() > 0) {

            // Claimed 0 attaches the claim listener to the whole claimLayout, not just to the
            // label.
            if (item.getClaimed() == 0) {
                holder.actionView.setBackgroundResource(R.drawable.icon_dh_w);
                holder.actionView.setText("领取");

                holder.claimLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        claimListener.onClaim(position);
                    }
                });
            } else {
                holder.actionView.setText("已领取");
                // The listener is cleared because a recycled row may still carry a claim listener.
                holder.claimLayout.setOnClickListener(null);
                holder.actionView.setBackgroundResource(R.drawable.icon_dh_y);
            }
        } else {
            // Non-VIP rows show the same label text as claimable rows but the claimed-style
            // background, and a tap only shows a toast.
            holder.claimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    UiUtils.showShortToast("升级到vip1可领取");
                }
            });

            holder.actionView.setText("领取");
            holder.actionView.setBackgroundResource(R.drawable.icon_dh_y);
        }

        return convertView;
    }

    /**
     * Caches the four child views a row needs so each bind only sets values.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView actionView;
        public LinearLayout claimLayout;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.jf_title);
            actionView = (TextView) view.findViewById(R.id.tv_lq);
            iconView = (ImageView) view.findViewById(R.id.im_jf_vip);
            claimLayout = (LinearLayout) view.findViewById(R.id.ll_lq);
        }
    }

    /**
     * Receives the adapter position of the item whose claim area was tapped.
     */
    public interface ClaimListener {
        public void onClaim(int position);
    }

}
