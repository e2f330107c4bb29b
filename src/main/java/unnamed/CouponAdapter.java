/*
 * Backs a list of interest-rate coupons. getView inflates a row, or reuses a recycled one through
 * the TackPackCheckHolder stored as its tag, and writes the coupon's title, rate, conditions,
 * expiry and subtitle. It then picks the background, colours and badge from the coupon's status.
 * setData swaps the backing list and asks the view to redraw.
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
import com.zenvirio.mars.bean.SUserInterestCoupon;
import com.zenvirio.mars.bean.TackPackCheckHolder;
import com.zenvirio.mars.view.XListView;

import java.util.HashMap;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    public ProjectBean project;
    public String label;
    private int type = 0;
    public HashMap<Integer, SUserInterestCoupon> selectedCoupons = new HashMap<>();
    private List<SUserInterestCoupon> couponList;
    private Context context;
    private int position;
    private RedBean redBean;
    private XListView listView;

    public CouponAdapter(List<SUserInterestCoupon> couponList, Context context, int type) {
        this.couponList = couponList;
        this.context = context;
        this.type = type;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view shows nothing before setData supplies data.
        return couponList == null ? 0 : couponList.size();
    }

    /**
     * Stores the caller's list reference and triggers a redraw; passing null empties the list.
     */
    public void setData(List<SUserInterestCoupon> couponList) {
        this.couponList = couponList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // There is no range or null check, so only positions below getCount are valid.
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TackPackCheckHolder holder;
        // Inflates only when there is no recycled row. The holder kept as the tag lets reused rows
        // skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_item, null);
            holder = new TackPackCheckHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (TackPackCheckHolder) convertView.getTag();
        }
        SUserInterestCoupon coupon = couponList.get(position);
        holder.title.setText(coupon.getTitle());
        // The rate is printed with two decimals and a percent sign, e.g. 5.5 becomes "5.50%".
        holder.amount.setText(String.format("%.2f", (coupon.getInterestRate())) + "%");
        // The minimum investment is cast to int, which drops the fraction, e.g. 1000.9 shows as
        // 1000.
        holder.content.setText("满" + (int) coupon.getMinInvest() + "投资可用  期限≥" + coupon.getMinDue() + "天");
        holder.read_valid.setText(DateUtils.formatDateTimeSeconds(coupon.getExpireTime()) + "到期");
        holder.code_name.setText(coupon.getSubtitle());
        // The sign and its colour are reset on every bind before the status branch, so a recycled
        // row starts from these values.
        holder.fh.setText( "+");
        holder.fh.setTextColor(context.getResources().getColor(R.color.txt_amont));
        // Status 0 restores the normal colours and hides the badge. A recycled row keeps every
        // property that the matching branch does not set, and any status other than 0 to 2 leaves
        // background, colours and badge as the previous row had them.
        if (coupon.getStatus() == 0) {
            holder.background.setBackgroundResource(R.drawable.quanbao);
            holder.fh.setTextColor(context.getResources().getColor(R.color.txt_amont));
            holder.code_name.setTextColor(context.getResources().getColor(R.color.txt_read));
            holder.title.setTextColor(context.getResources().getColor(R.color.txt_read));
            holder.content.setTextColor(context.getResources().getColor(R.color.txt_read));
            holder.amount.setTextColor(context.getResources().getColor(R.color.txt_amont));
            holder.selected_redbad.setVisibility(View.INVISIBLE);

        } else if (coupon.getStatus() == 1) {
            holder.background.setBackgroundResource(R.drawable.icon_bank_failed);
            holder.title.setTextColor(Color.GRAY);
            holder.amount.setTextColor(Color.GRAY);
            holder.code_name.setTextColor(Color.GRAY);
            holder.selected_redbad.setVisibility(View.VISIBLE);
            holder.selected_redbad.setBackgroundResource(R.drawable.icon_shiyong);
            holder.fh.setTextColor(Color.GRAY);
        } else if (coupon.getStatus() == 2) {
            holder.background.setBackgroundResource(R.drawable.icon_bank_failed);
            holder.title.setTextColor(Color.GRAY);
            holder.amount.setTextColor(Color.GRAY);
            holder.code_name.setTextColor(Color.GRAY);
            holder.selected_redbad.setVisibility(View.VISIBLE);
            holder.selected_redbad.setBackgroundResource(R.drawable.guoqi);
            holder.fh.setTextColor(Color.GRAY);

        }


        return convertView;

    }

}
