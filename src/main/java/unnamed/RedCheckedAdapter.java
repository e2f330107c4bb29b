/*
 * Backs a list of coupon items. getView reuses rows through TackPackCheckHolder and fills in the
 * title, the amount, the investment and term ranges, the validity period and the tag, then styles
 * the row by status. setData replaces the list and rebuilds checkStates with one unchecked entry
 * per item, keyed by that item's index.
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
import com.zenvirio.mars.bean.TackPackCheckHolder;
import com.zenvirio.mars.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedCheckedAdapter extends BaseAdapter {

    public ProjectBean project;
    public String label;
    private int type = 0;
    public HashMap<Integer, RedBean> selectedRedBeans = new HashMap<>();
    private List<RedBean> redBeans;
    private Context context;
    private int position;
    private XListView listView;
    private List<Map<Integer, Boolean>> checkStates; // 每项的选中状态
    private RedBean selectedRedBean;

    public RedCheckedAdapter(List<RedBean> redBeans, Context context, int type) {
        this.redBeans = redBeans;
        this.context = context;
        this.type = type;
        checkStates = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return redBeans == null ? 0 : redBeans.size();
    }

    /**
     * Keeps the caller's list reference. Only a non-empty list rebuilds checkStates: three beans
     * give [{0=false},{1=false},{2=false}]. A null or empty list leaves the old states in place.
     */
    public void setData(List<RedBean> redBeans) {
        this.redBeans = redBeans;
        if (redBeans != null && !redBeans.isEmpty()) {
            checkStates.clear();
            for (int i = 0; i < redBeans.size(); i++) {
                Map<Integer, Boolean> map = new HashMap<>();
                map.put(i, false);
                checkStates.add(map);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // There is no range or null check, so this is valid only for positions below getCount.
        return redBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        TackPackCheckHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.red_checked_fragment, null);
            holder = new TackPackCheckHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (TackPackCheckHolder) convertView.getTag();
        }
        RedBean redBean = redBeans.get(position);
        holder.title.setText(redBean.title);
        // %.0f rounds the amount to a whole number, e.g. 19.6 shows as 20.
        holder.amount.setText("" + String.format("%.0f", (redBean.amount)));
        // Chooses one of four range texts by which bounds are positive: both give "min - max",
        // only max gives "≤ max", only min gives "≥ min", and neither gives unlimited. For
        // example, minInvest 500 with no maximum reads "≥ 500". The minimum is cast to int, while
        // the maximum prints as returned.
        if (redBean.getMaxInvest() > 0) {
            if (redBean.minInvest > 0) {
                holder.content.setText("投资金额: " + (int) redBean.minInvest + " - " + redBean.getMaxInvest() + "元");
            }else {
                holder.content.setText("投资金额: ≤ " + redBean.getMaxInvest() + "元");

            }

        } else {
            if (redBean.minInvest > 0) {
                holder.content.setText("投资金额: ≥ " + (int) redBean.minInvest + "元");
            }else {
                holder.content.setText("投资金额: " + "无限制");
            }
        }
        holder.read_valid.setText("有效期: " + DateUtils.formatDateDots(redBean.getStartTime()) + "~" + DateUtils.formatDateDots(redBean.expireTime));

        holder.code_name.setText("抵扣券");
        // The term text follows the same pattern. Without a maximum, though, the lower bound is
        // shown only when minDue exceeds 1, so a minDue of 1 reads as unlimited.
        if (redBean.getMaxDue() > 0) {
            if (redBean.minDue > 0) {
                holder.mTvTimeLimit.setText("产品期限: " + redBean.minDue + " - " + redBean.getMaxDue() + "天");
            }else {
                holder.mTvTimeLimit.setText("产品期限: " + "≤ " + redBean.getMaxDue() + "天");
            }
        } else {
            if (redBean.minDue > 1) {
                holder.mTvTimeLimit.setText("产品期限: " + "≥ " + redBean.minDue + "天");
            }else {
                holder.mTvTimeLimit.setText("产品期限: " +  "无限制");
            }

        }

        holder.mTvTag.setText("适用标签: "  + redBean.getTag());

            // Only status 0 sets the badge's visibility. Statuses 1 and 2 leave it as the recycled
            // row last had it. Any other status keeps the previous row's background and label.
            if (redBean.status == 0) {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_dkj);
                holder.status.setVisibility(View.GONE);
                holder.mTvUse.setText("立即使用");
                holder.mTvUse.setTextColor(Color.parseColor("#29b6f6"));
            } else if (redBean.status == 1) {
                holder.status.setBackgroundResource(R.mipmap.view_has_used);
                holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
                holder.mTvUse.setText("已使用");
                holder.mTvUse.setTextColor(Color.parseColor("#999999"));

            } else if (redBean.status == 2) {
                holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
                holder.mTvUse.setText("已过期");
                holder.mTvUse.setTextColor(Color.parseColor("#999999"));
            }


        return convertView;

    }



}
