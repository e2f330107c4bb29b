/*
 * Binds SUserInterestCoupon interest-rate coupons to list rows, using the same row layout and
 * holder as the cash coupon list. setCoupons swaps the list and rebuilds checkStates with one
 * false entry per position before redrawing. getView formats the rate, validity dates, investment
 * range, product term, tag and a status label for each coupon, and a null list yields zero rows.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestCouponAdapter extends BaseAdapter {
    private Context context;
    private List<SUserInterestCoupon> couponList;
    /**
     * Holds one single-entry map per row, keyed by that row's position and set to false by
     * setCoupons. The constructor starts it empty.
     */
    private List<Map<Integer, Boolean>> checkStates;
    private int mode = 0;
    private XListView listView;
    public String investAmount;
    public ProjectBean project;
    private int position;
    private RedBean selectedBean;
    public HashMap<Integer, SUserInterestCoupon> selectedCoupons = new HashMap();

    public InterestCouponAdapter(List<SUserInterestCoupon> couponList, Context context, int mode) {
        this.couponList = couponList;
        this.context = context;
        this.mode = mode;
        checkStates = new ArrayList();
    }

    @Override
    public int getCount() {
        return couponList == null ? 0 : couponList.size();
    }

    public void setCoupons(List<SUserInterestCoupon> coupons) {
        this.couponList = coupons;
        // A null or empty list leaves the previous checkStates in place, so its size can differ
        // from couponList until a non-empty list arrives.
        if (coupons != null && !coupons.isEmpty()) {
            checkStates.clear();
            for (int i = 0; i < coupons.size(); i++) {
                Map<Integer, Boolean> map = new HashMap();
                map.put(i, false);
                checkStates.add(map);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TackPackCheckHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.red_checked_fragment, null);
            holder = new TackPackCheckHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TackPackCheckHolder) convertView.getTag();
        }
        SUserInterestCoupon coupon = couponList.get(position);
        holder.title.setText(coupon.getTitle());
        // The rate is shown with two decimals, so 1.5 becomes 1.50 before the % unit.
        // String.format uses the default locale, so the decimal separator follows the device
        // locale.
        holder.amount.setText("" + String.format("%.2f", coupon.getInterestRate()));
        holder.read_valid.setText(DateUtils.formatDateTimeSeconds(coupon.getExpireTime()) + "到期");
        holder.code_name.setText(coupon.getSubtitle());
        holder.fh.setText("%");
        // This replaces the expiry-only text set just above, so the row ends up showing the
        // start~expiry range.
        holder.read_valid.setText("有效期: " + DateUtils.formatDateDots(coupon.getStartTime()) + "~"
                + DateUtils.formatDateDots(coupon.getExpireTime()));
        // Four cases, chosen by which bounds are positive. With both, min 1000 and max 5000 give
        // '投资金额: 1000 - 5000元'. With only a max the text reads '≤ max', with only a min '≥ min',
        // and with neither 'unlimited'. The minimum is cast to int, dropping any fraction, while
        // the maximum prints as returned.
        if (coupon.getMaxInvest() > 0) {
            if (coupon.getMinInvest() > 0) {
                holder.content.setText("投资金额: " + (int) coupon.getMinInvest() + " - " + coupon.getMaxInvest() + "元");
            } else {
                holder.content.setText("投资金额: ≤ " + coupon.getMaxInvest() + "元");
            }
        } else {
            if (coupon.getMinInvest() > 0) {
                holder.content.setText("投资金额: ≥ " + (int) coupon.getMinInvest() + "元");
            } else {
                holder.content.setText("投资金额: 无限制");
            }
        }
        // Term limits follow the same pattern in days. When there is no maximum, though, a minimum
        // of 1 or less counts as unlimited: minDue 1 shows unlimited, while minDue 30 shows '≥
        // 30天'.
        if (coupon.getMaxDue() > 0) {
            if (coupon.getMinDue() > 0) {
                holder.mTvTimeLimit.setText("产品期限: " + coupon.getMinDue() + " - " + coupon.getMaxDue() + "天");
            } else {
                holder.mTvTimeLimit.setText("产品期限: ≤ " + coupon.getMaxDue() + "天");
            }
        } else {
            if (coupon.getMinDue() > 1) {
                holder.mTvTimeLimit.setText("产品期限: ≥ " + coupon.getMinDue() + "天");
            } else {
                holder.mTvTimeLimit.setText("产品期限: 无限制");
            }
        }
        // Replaces the subtitle put into code_name earlier, so every row is labelled as an
        // interest coupon.
        holder.code_name.setText("加息券");

        holder.mTvTag.setText("适用标签: " +coupon.getTag());

        // Status 0 shows a 'use now' label on the interest coupon background. Statuses 1 and 2
        // share the used background and the grey 'expired' label, and other codes set neither.
        if (coupon.getStatus() == 0) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_jxj);
            holder.status.setVisibility(View.GONE);
            holder.mTvUse.setText("立即使用");
            holder.mTvUse.setTextColor(Color.parseColor("#ffb74d"));
        } else if (coupon.getStatus() == 1) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
            holder.mTvUse.setText("已过期");
            holder.mTvUse.setTextColor(Color.parseColor("#999999"));
        } else if (coupon.getStatus() == 2) {
            holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
            holder.mTvUse.setText("已过期");
            holder.mTvUse.setTextColor(Color.parseColor("#999999"));
        }
        return convertView;
    }
}
