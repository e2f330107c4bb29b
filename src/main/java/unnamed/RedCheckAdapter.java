/*
 * Binds coupon entries (RedNew) to red_check_fragment rows. getView fills in the tag, title,
 * invest-amount range, term range and validity dates, then styles the row by categoryId (2
 * deduction, 1 interest-rate, 4 cash) and by status. Used coupons share one background. setData
 * replaces the list and, when the list is non-empty, rebuilds checkedStates with one false entry
 * per row.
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

public class RedCheckAdapter extends BaseAdapter{

	private List<Map<Integer, Boolean>> checkedStates;
	public String tag;
	public ProjectBean project;
	private RedBean currentRed;
	private int currentIndex;

	// 用于存储 ListView 中的元素项
	private List<RedNew> redNews;
	private XListView listView;
	// 用于存储上下文对象
	private Context context;
	// 创建一个空的 RedCheckAdapter 对象
	public RedCheckAdapter(Context context) {
		this.context = context;
		// checkedStates starts empty in both constructors and is filled only by setData.
		checkedStates = new ArrayList<Map<Integer, Boolean>>();
	}
	// 用于存储选中的项的位置
	public int selectedPosition = -1;// 默认为-1
	public RedCheckAdapter(List<RedNew> redNews, Context context) {
		this.redNews = redNews;
		this.context = context;
		checkedStates = new ArrayList<Map<Integer, Boolean>>();
	}

	@Override
	public int getCount() {
		return redNews == null ? 0 : redNews.size();
	}
	// 设置 ListView 中的数据集
	// @param redNews ListView 中的数据集
	public void setData(List<RedNew> redNews) {
		this.redNews = redNews;
		// A null or empty list keeps the previous checkedStates; otherwise entry i is a one-entry
		// map {i: false}. Example: three rows give [{0:false},{1:false},{2:false}].
		if(redNews != null && !redNews.isEmpty()){
			checkedStates.clear();
			for(int i = 0; i < redNews.size(); i++){
				Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
				map.put(i, false);
				checkedStates.add(map);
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
		RedNew bean = redNews.get(position);
		TackPackHolder holder; // 定义一个变量，用于存储 ViewHolder 对象
		if (convertView == null) { // 如果 convertView 为空，则需要创建一个新的 View 对象
			convertView = LayoutInflater.from(context).inflate(R.layout.red_check_fragment, null); // 使用 LayoutInflater 将 XML 布局文件转换为 View 对象
			// 创建一个新的 ViewHolder 对象，并初始化 convertView 对象
			holder = new TackPackHolder(convertView);
			convertView.setTag(holder); // 设置 convertView 的 tag 为 ViewHolder 对象，以便于之后的快速访问
		} else {
			holder = (TackPackHolder) convertView.getTag(); // 如果 convertView 不为空，则直接从 tag 中获取 ViewHolder 对象
		}
		// The tag line is made visible on every bind because category 4 hides it and rows are
		// recycled.
		holder.mTvTag.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(bean.getTag())) {
			holder.mTvTag.setText("适用标签: " + bean.getTag());
		}else {
			holder.mTvTag.setText("适用标签: ");
		}
		holder.title.setText(bean.title); // 将 item 对象的 title 属性赋值给 title 控件
		// 如果最大投资金额大于0
		if (bean.getMaxInvest() > 0) {
			// 如果最小投资金额大于0
			if (bean.minInvest > 0) {
				// Example: minInvest 100.0 and maxInvest 5000 show 投资金额: 100 - 5000元. minInvest is
				// truncated to int, while getMaxInvest() is printed as returned.
				holder.content.setText("投资金额: " + (int) bean.minInvest + " - " + bean.getMaxInvest() + "元");
			} else {
				holder.content.setText("投资金额: ≤ " + bean.getMaxInvest() + "元");
			}
		} else {
			if (bean.minInvest > 0) {
				holder.content.setText("投资金额: ≥ " + (int) bean.minInvest + "元");
			} else {
				holder.content.setText("投资金额: 无限制");
			}
		}

		holder.read_valid.setText("有效日期: " + DateUtils.formatDateDots(bean.getStartTime()) + "~" + DateUtils.formatDateDots((bean.expireTime)));

		if (bean.getMaxDue() > 0) {
			if (bean.minDue > 0) {
				holder.mTvTimeLimit.setText("产品期限: " + bean.minDue + " - " + bean.getMaxDue() + "天");
			} else {
				holder.mTvTimeLimit.setText("产品期限: ≤ " + bean.getMaxDue() + "天");
			}
		} else {
			// The open-ended case needs minDue above 1, unlike the 0 test used when there is a
			// maximum. With no maximum, minDue 1 shows 无限制 while minDue 7 shows ≥ 7天.
			if (bean.minDue>1) {
				holder.mTvTimeLimit.setText("产品期限: ≥ " + bean.minDue + "天");
			} else {
				holder.mTvTimeLimit.setText("产品期限: 无限制");
			}
		}

		// Both action labels are reset first, because a recycled view may still carry the state
		// set by category 4 or by a used status below.
		holder.mTvUse.setVisibility(View.VISIBLE);
		holder.mTvNow.setVisibility(View.GONE);
		// Categories 2 and 4 show the amount with two decimals and 元, while category 1 shows
		// interestRate with %. Any other id leaves amount, code_name and fh as a recycled view had
		// them.
		if (bean.categoryId == 2) {
			holder.amount.setText(String.format("%.2f", bean.amount));
			holder.code_name.setText("抵扣券");
			holder.status.setTextColor(Color.WHITE);
			holder.status.setBackgroundResource(R.color.yellow_rate);
			holder.fh.setText("元");
			holder.mTvUse.setTextColor(Color.parseColor("#29b6f6"));
		} else if (bean.categoryId == 1) {
			holder.title.setText(bean.title);
			holder.code_name.setText("加息券");
			holder.amount.setText(""+String.format("%.2f", bean.interestRate));
			holder.fh.setText("%");
			holder.mTvUse.setTextColor(Color.parseColor("#ffb74d"));
		}else if (bean.categoryId == 4) {
			holder.mTvUse.setVisibility(View.GONE);
			holder.mTvNow.setVisibility(View.VISIBLE);
			holder.amount.setText(String.format("%.2f", bean.amount));
			// Cash coupons reuse the lines: the term line gets the transfer note, the content line
			// takes the validity dates, and read_valid is emptied, overriding what was set above.
			holder.mTvTimeLimit.setText("领取后直接转入账户");
			holder.code_name.setText("现金券");
			holder.content.setText("有效日期: " + DateUtils.formatDateDots(bean.getStartTime()) + "~" + DateUtils.formatDateDots((bean.expireTime)));
			holder.read_valid.setText("");
			holder.fh.setText("元");
			holder.mTvTag.setVisibility(View.GONE);
		}

		if (bean.status == 0) {
			// An unused coupon gets its category's background. For an id other than 1, 2 or 4,
			// bgRes stays 0, which setBackgroundResource treats as removing the background.
			int bgRes = 0;
			if (bean.categoryId == 2) {
				bgRes = R.mipmap.jb_bg_dkj;
			} else if (bean.categoryId == 1) {
				bgRes = R.mipmap.jb_bg_jxj;
			} else if(bean.categoryId == 4) {
				bgRes = R.mipmap.jb_bg_xjq;
			}
			holder.background.setBackgroundResource(bgRes);
		} else {
			// Any nonzero status uses the shared used background and hides both action labels.
			holder.background.setBackgroundResource(R.mipmap.jb_bg_used);
			holder.mTvUse.setVisibility(View.GONE);
			holder.mTvNow.setVisibility(View.GONE);
		}

		// The selection icon is always hidden in this adapter.
		holder.selected_redbad.setVisibility(View.GONE);
		return convertView;
	}
}
