/*
 * Lists point-exchange offers, reading the current user's points and VIP level from UserSession on
 * every bind. A VIP user whose points exceed an offer's value gets an active exchange button that
 * reports the row's position to OnExchangeListener. Other VIP users see the insufficient-points
 * state, and non-VIP users get a toast asking them to upgrade. The items are held by reference and
 * replaced only through setItems.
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
import com.zenvirio.mars.bean.ExchangeListBean;

import java.util.ArrayList;
import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
    private List<ExchangeListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnExchangeListener listener;
    Context context;
    private int userPoints;


    public ExchangeAdapter(Context context, List<ExchangeListBean> items, OnExchangeListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    public void setItems(List<ExchangeListBean> items) {
        // Null is ignored: the previous list is kept and no refresh happens.
        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }

    public static class ExchangeViewHolder {
        public ExchangeViewHolder(View parent) {
            titleView = (TextView) parent.findViewById(R.id.jf_title);
            actionView = (TextView) parent.findViewById(R.id.tv_lq);
            imageView = (ImageView) parent.findViewById(R.id.im_jf_vip);
            lqLayout = (LinearLayout) parent.findViewById(R.id.ll_lq);

        }
        public TextView titleView;
        public TextView actionView;
        public ImageView imageView;
        public LinearLayout lqLayout;
    }



    @Override
    public int getCount() {
        // A null list, which can only come from the constructor, counts as empty.
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        ExchangeViewHolder holder;

        // The item is read before the view is set up, so position must be within items.
        final ExchangeListBean item = this.items.get(position);
        if (view == null) {
            // Inflated with no parent, so the layout parameters on the layout's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.vip_item2,
                    null);
            holder = new ExchangeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ExchangeViewHolder)view.getTag();
        }

            // The image URL is the item's image path appended to a fixed host prefix.
            ImageLoader.getInstance().displayImage("https://image.example/" + item.getImg(), holder.imageView, ImageOptions.createVipFailedImageOptions());
            holder.titleView.setText(item.getJfVal()+"积分");

            // Points and VIP level are read for each row, so a session change appears on the next
            // bind.
            userPoints= UserSession.getJfCount();
            if(UserSession.getVipLevel()>0){
                // The comparison is strict: with 500 points, an offer worth 500 shows the
                // insufficient state, while 501 points enables the exchange.
                if(userPoints>item.getJfVal()){
                    holder.actionView.setBackgroundResource(R.drawable.icon_dh_w);
                    holder.actionView.setText("兑换");
                    holder.lqLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Reports the position captured for this bind, not the item itself.
                            listener.onExchange(position);
                        }
                    });

                }else {
                    // a recycled row may still carry the exchange listener
                    holder.lqLayout.setOnClickListener(null);
                    holder.actionView.setText("积分不足");
                    holder.actionView.setBackgroundResource(R.drawable.icon_dh_y);
                }
            }else {
                // Non-VIP rows keep the exchange text but use the disabled background, and tapping
                // them only shows the upgrade prompt.
                holder.lqLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        UiUtils.showShortToast("升级到vip1可兑换");
                    }
                });
                holder.actionView.setText("兑换");
                holder.actionView.setBackgroundResource(R.drawable.icon_dh_y);

            }


        return view;
    }

    public interface OnExchangeListener {
        public abstract void onExchange(int position);

    }

}
