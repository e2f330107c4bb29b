/*
 * Lists RedNew coupons of two kinds, deduction coupons (categoryId 2) and interest coupons
 * (categoryId 1), for the user to pick against an investment. Callers set the public investAmount
 * and project before rows are bound. getView compares each coupon's investment and term bounds
 * with those two values to choose a normal or used background, and marks the row whose id equals
 * selectedId. setRedNews replaces the data and resets checkStates, while setSelectedId only stores
 * the id, so rows change on their next rebind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.ProjectBean;
import com.zenvirio.mars.bean.RedBean;
import com.zenvirio.mars.bean.RedNew;
import com.zenvirio.mars.bean.TackPackHolder;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedPacketAdapter extends BaseAdapter {
    private Context context;
    private List<RedNew> redNews;
    private OnRedNewSelectListener listener;
    private List<Map<Integer, Boolean>> checkStates;
    private int mode = 0;
    private XListView listView;
    /**
     * Holds the amount as a decimal integer string. getView writes "0" in place of a null or empty
     * value, then parses it with Integer.valueOf, which throws NumberFormatException for text such
     * as "1000.5".
     */
    public String investAmount;
    /**
     * Its duration is compared with each coupon's minDue; while this is null, every deduction or
     * interest coupon gets the used background.
     */
    public ProjectBean project;
    private int position;
    private RedBean selectedBean;
    /**
     * Id of the chosen coupon, or -1 for none. Only ids above zero are ever highlighted.
     */
    public int selectedId = -1;

    public RedPacketAdapter(List<RedNew> redNews, Context context, int mode) {
        this.redNews = redNews;
        this.context = context;
        this.mode = mode;
        checkStates = new ArrayList();
    }


    @Override
    public int getCount() {
        return redNews == null ? 0 : redNews.size();
    }

    public void setRedNews(List<RedNew> redNews) {
        this.redNews = redNews;
        // A null or empty list keeps the old checkStates, so its size can differ from redNews.
        if (redNews != null && !redNews.isEmpty()) {
            checkStates.clear();
            for (int i = 0; i < redNews.size(); i++) {
                Map<Integer, Boolean> map = new HashMap();
                map.put(i, false);
                checkStates.add(map);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return redNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TackPackHolder holder;
        RedNew rn = redNews.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.red_check_fragment, null);
            holder = new TackPackHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TackPackHolder) convertView.getTag();
        }
        // The field itself is set to "0", so the Integer.valueOf calls below succeed and their
        // isZero checks come out true.
        if (org.apache.http.util.TextUtils.isEmpty(investAmount)) {
            investAmount = "0";
        }

        // An empty or null tag leaves the label with nothing after it.
        if(!TextUtils.isEmpty(rn.getTag())){
            holder.mTvTag.setText("适用标签: "+rn.getTag());
        }else{
            holder.mTvTag.setText("适用标签: ");
        }

        if (rn.categoryId == 2) { // 抵扣券
            holder.title.setText(rn.title);
            holder.amount.setText(String.format("%.0f", rn.amount));
            // The range text follows four cases: a positive max and min give 'min - max', a single
            // positive bound gives ≤ or ≥, and no bound gives 'unlimited'. The minimum is cast to
            // int.
            if(rn.getMaxInvest()>0){
                if(rn.minInvest>0){
                    holder.content.setText("投资金额: "+(int)rn.minInvest +" - "+rn.getMaxInvest()+"元");
                }else{
                    holder.content.setText("投资金额: ≤ "+rn.getMaxInvest()+"元");
                }
            }else{
                if(rn.minInvest>0){
                    holder.content.setText("投资金额: ≥ "+(int)rn.minInvest+"元");
                }else{
                    holder.content.setText("投资金额: 无限制");
                }
            }
            holder.read_valid.setText("有效日期: " + DateUtils.formatDateDots(rn.getStartTime()) + "~"
                    + DateUtils.formatDateDots(rn.expireTime));
            // When maxDue is not positive, minDue must exceed 1 to be shown as a lower bound;
            // otherwise the term reads unlimited.
            if(rn.getMaxDue()>0){
                if(rn.minDue>0){
                    holder.mTvTimeLimit.setText("产品期限: "+ rn.minDue+" - "+rn.getMaxDue()+"天");
                }else{
                    holder.mTvTimeLimit.setText("产品期限: ≤ "+rn.getMaxDue()+"天");
                }
            }else{
                if(rn.minDue>1){
                    holder.mTvTimeLimit.setText("产品期限: ≥ "+ rn.minDue+"天");
                }else{
                    holder.mTvTimeLimit.setText("产品期限: 无限制");
                }
            }
            holder.code_name.setText("抵扣券");
            // The status view is styled here, but both eligibility branches below hide it.
            holder.status.setTextColor(Color.WHITE);
            holder.status.setBackgroundResource(R.color.yellow_rate);
            if (rn.status == 1) {
                holder.status.setBackgroundResource(R.mipmap.view_has_used);
            } else if (rn.status == 2) {
                holder.status.setTextColor(Color.WHITE);
                holder.status.setBackgroundResource(R.mipmap.view_over_time);
            }
            holder.fh.setText("元");
            // A coupon is eligible when the amount reaches minInvest or is zero, and the project
            // term is at least minDue. With investAmount "5000" and minInvest 10000, isGreater and
            // isZero are both false, so the row gets the used background even if the term fits.
            // With "0", it qualifies on the term alone.
            boolean isGreater = Integer.valueOf(investAmount).intValue() >= rn.minInvest;
            boolean isZero = Integer.valueOf(investAmount).intValue() == 0;
            boolean isTimeOver =isGreater || isZero;
            if (project != null && project.duration >= rn.minDue && isTimeOver) {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_dkj);
                holder.selected_redbad.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
            } else {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
                holder.status.setVisibility(View.GONE);
            }
            // This runs after either branch, so the check icon is visible on every deduction
            // coupon.
            holder.selected_redbad.setVisibility(View.VISIBLE);
        } else if (rn.categoryId == 1) {    // 加息券
            holder.title.setText(rn.title );
            holder.code_name.setText("加息券");
            if(rn.getMaxInvest()>0){
                if(rn.minInvest>0){
                    holder.content.setText("投资金额: "+(int)rn.minInvest +" - "+rn.getMaxInvest()+"元");
                }else{
                    holder.content.setText("投资金额: ≤ "+rn.getMaxInvest()+"元");
                }
            }else{
                if(rn.minInvest>0){
                    holder.content.setText("投资金额: ≥ "+(int)rn.minInvest+"元");
                }else{
                    holder.content.setText("投资金额: 无限制");
                }
            }
            holder.read_valid.setText("有效日期: " + DateUtils.formatDateDots(rn.getStartTime()) + "~"
                    + DateUtils.formatDateDots(rn.expireTime));
            if(rn.getMaxDue()>0){
                if(rn.minDue>0){
                    holder.mTvTimeLimit.setText("产品期限: "+ rn.minDue+" - "+rn.getMaxDue()+"天");
                }else{
                    holder.mTvTimeLimit.setText("产品期限: ≤ "+rn.getMaxDue()+"天");
                }
            }else{
                if(rn.minDue>1){
                    holder.mTvTimeLimit.setText("产品期限: ≥ "+ rn.minDue+"天");
                }else{
                    holder.mTvTimeLimit.setText("产品期限: 无限制");
                }
            }
            holder.amount.setText("" + String.format("%.2f", rn.interestRate));
            holder.fh.setText("%");
            // Interest coupons must also stay within a nonzero maxInvest. With maxInvest 20000 and
            // investAmount "30000", isGreaterMax and isNotEmptyMax are both true, so isMax is
            // false and the row is greyed. With maxInvest 0, isMax is always true.
            boolean isGreaterMax = Integer.valueOf(investAmount).intValue()
                    > rn.getMaxInvest();
            boolean isNotEmptyMax = rn.getMaxInvest()!=0;
            boolean isMax =!isGreaterMax || !isNotEmptyMax;


            boolean isGreater = Integer.valueOf(investAmount).intValue() >= rn.minInvest;
            boolean isZero = Integer.valueOf(investAmount).intValue() == 0;
            boolean isTimeOver =isGreater || isZero;
            if (project != null && project.duration >= rn.minDue && isTimeOver && isMax) {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_jxj);
                holder.selected_redbad.setVisibility(View.GONE);

            } else {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
                holder.selected_redbad.setVisibility(View.VISIBLE);

            }
            // This overrides the visibility chosen above, so the icon is visible on every interest
            // coupon as well.
            holder.selected_redbad.setVisibility(View.VISIBLE);

        }

        // An id of 0 or below highlights nothing. Every non-matching row gets the unchecked image,
        // which also clears the mark from recycled views.
        if (selectedId > 0 && rn.id == selectedId) {
            holder.selected_redbad.setImageResource(R.mipmap.icon_selected);
        } else {
            holder.selected_redbad.setImageResource(R.mipmap.read_uncheck);
        }

        return convertView;
    }


    /**
     * Both branches store the given id, so passing -1 clears the selection. Nothing is redrawn
     * here; visible rows keep their icons until they are rebound.
     */
    public void setSelectedId(int id) {
        if (id != -1) {
            selectedId = id;
        } else {
            selectedId = -1;
        }
    }

    /**
     * Callback that receives the chosen coupon and its row position. setListener stores a single
     * instance, replacing any earlier one.
     */
    public interface OnRedNewSelectListener {
        public void onRedNewSelected(RedNew redNew, int position);
    }

    public void setListener(OnRedNewSelectListener listener) {
        this.listener = listener;
    }
}
