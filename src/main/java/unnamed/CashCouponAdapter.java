/*
 * Binds a list of RedMoney cash coupons to list rows, inflating the coupon row layout only when no
 * recycled view is offered and keeping its TackPackCheckHolder in the view tag. setMoneyList swaps
 * the backing list and redraws, and getCount, getItem and getView all read that same list. Each
 * row shows the title, a whole-number amount in yuan, the validity range and a label chosen by the
 * coupon's status code.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RedBean;
import com.zenvirio.mars.bean.RedMoney;
import com.zenvirio.mars.bean.TackPackCheckHolder;
import com.zenvirio.mars.view.XListView;

import java.util.HashMap;
import java.util.List;

public class CashCouponAdapter extends BaseAdapter {
    private Context context;
    private List<RedMoney> moneyList;
    private int mode = 0;
    private XListView listView;
    public String investAmount;
    public ProjectBean project;
    private int position;
    private RedMoney selectedMoney;
    public HashMap<Integer, RedBean> selectedRedBeans = new HashMap();

    public CashCouponAdapter(List<RedMoney> moneyList, Context context, int mode) {
        this.moneyList = moneyList;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing; getItem
        // and getView are only asked for positions below this count.
        return moneyList == null ? 0 : moneyList.size();
    }

    /**
     * Stores the given list by reference and calls notifyDataSetChanged, which makes the list view
     * query getCount again and rebind its visible rows.
     */
    public void setMoneyList(List<RedMoney> moneyList) {
        this.moneyList = moneyList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return moneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TackPackCheckHolder holder;
        // A recycled row already carries its holder in its tag, so the layout is inflated and its
        // views looked up only for brand-new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.red_checked_fragment, null);
            holder = new TackPackCheckHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TackPackCheckHolder) convertView.getTag();
        }
        RedMoney red = moneyList.get(position);
        holder.title.setText(red.title);
        // %.0f rounds to a whole number, so an amount of 9.5 shows as 10, followed by the yuan
        // unit set on fh.
        holder.amount.setText("" + String.format("%.0f", red.amount));
        // Cash coupons have no investment range or product term, so these lines and the usage and
        // tag labels stay hidden for every row.
        holder.content.setVisibility(View.GONE);
        holder.fh.setText("元");
        holder.code_name.setText("现金券");
        holder.mTvTimeLimit.setVisibility(View.GONE);
        holder.read_valid.setText("有效期: " + DateUtils.formatDateDots(red.getStartTime()) + "~"
                + DateUtils.formatDateDots(red.expireTime));
        holder.mTvUse.setVisibility(View.GONE);
        holder.mTvTag.setVisibility(View.GONE);
        // Status 0 shows a 'claim now' label on the cash coupon background. Status 1 shows
        // 'claimed' and status 2 'expired', both on the used background with a grey label. Other
        // codes set no background or label here.
        if (red.status == 0) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_xjq);
            holder.selected_redbad.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.mTvNow.setVisibility(View.VISIBLE);
            holder.mTvNow.setText("立即领取");
            holder.mTvNow.setTextColor(Color.parseColor("#dbbb7d"));
        } else if (red.status == 1) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
            holder.mTvNow.setVisibility(View.VISIBLE);
            holder.mTvNow.setText("已领取");
            holder.mTvNow.setTextColor(Color.parseColor("#999999"));
        } else if (red.status == 2) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
            holder.mTvNow.setVisibility(View.VISIBLE);
            holder.mTvNow.setText("已过期");
            holder.mTvNow.setTextColor(Color.parseColor("#999999"));
        }
        holder.mIvLine.setVisibility(View.GONE);
        return convertView;
    }
}
