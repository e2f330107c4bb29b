/*
 * Binds a list of RedBean entries to red_item_fragment rows and colours each one by its status. In
 * mode 2 a row is instead marked usable or unusable against the current project and amountText. In
 * that mode it also shows a selection mark for positions added through selectItem. setData swaps
 * the list and redraws, and the public selectedRedBeans map is keyed by row position.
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
import com.zenvirio.mars.bean.RedHolder;
import com.zenvirio.mars.view.XListView;

import java.util.HashMap;
import java.util.List;

public class RedBagAdapter extends BaseAdapter {

    private XListView listView;
    private Context context;
    private List<RedBean> redBeans;//表示红包的实体类
    private int selectedIndex;//当前选中的红包的索引
    public String amountText;//投资金额，与红包的最小投资金额比较
    public ProjectBean project;//当前选中的项目
    private int mode = 0;//当前模式，2 表示选择模式
    public HashMap<Integer, RedBean> selectedRedBeans = new HashMap<Integer, RedBean>();//选中的红包集合，以红包的位置为 key，以 RedBean 对象为 value
    private OnRedBeanSelectListener listener;//当选中红包时触发的回调接口
    public  RedBagAdapter(List<RedBean> redBeans, Context context,int mode) {
        this.redBeans = redBeans;
        this.context = context;
        this.mode = mode;
    }
    private RedBean selectedRedBean;//当前选中的红包实体类

    //获取红包列表中红包的数量
    @Override
    public int getCount() {
        // A null list reports zero rows.
        return redBeans == null ? 0 : redBeans.size();
    }

    //设置红包实体类列表并更新界面
    public void setData(List<RedBean> redBeans) {
        this.redBeans = redBeans;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return redBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //设置每个红包项的显示方式
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedBean bean = redBeans.get(position);
        RedHolder holder;
        //如果 convertView 为 null，则使用 ViewHolder 模式初始化视图对象并设置视图标签
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.red_item_fragment, null);
            holder = new RedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RedHolder) convertView.getTag();//当 convertView 不为 null 时，从视图标签中获取现有的视图对象
        }
        holder.title.setText(bean.title);//设置红包的标题、金额、期限和有效期限
        // The amount is truncated to int, and a two-digit value gets two trailing spaces. For
        // example, 50.8 shows "￥50  " while 100 shows "￥100".
        if (String.valueOf((int) bean.amount).length() == 2) {
            holder.amount.setText("￥" + (int) bean.amount + "  ");
        } else {
            holder.amount.setText("￥" + (int) bean.amount);
        }
        // minInvest is also truncated, while minDue is printed as stored.
        holder.content.setText("满" + (int) bean.minInvest + "投资可用  期限≥" + bean.minDue + "天");
        holder.endtime.setText(DateUtils.formatDate((bean.expireTime)) + "到期");
        //如果该红包未被使用，则设置其状态为“未使用”，并将其背景图像设置为指定的资源
        if (bean.status == 0) {
            holder.status.setText("未使用");
            holder.background.setBackgroundResource(R.drawable.red_background);
            holder.status.setTextColor(Color.rgb(255, 102, 0));
            holder.title.setTextColor(Color.rgb(255, 102, 0));
            holder.amount.setTextColor(Color.rgb(255, 102, 0));
        } else if (bean.status == 1) {
            holder.status.setText("已使用");
            holder.background.setBackgroundResource(R.drawable.red_use_background);
            holder.status.setTextColor(Color.GRAY);
            holder.title.setTextColor(Color.GRAY);
            holder.amount.setTextColor(Color.GRAY);
        } else if (bean.status == 2) {
            holder.status.setText("已过期");
            holder.background.setBackgroundResource(R.drawable.red_use_background);
            holder.status.setTextColor(Color.GRAY);
            holder.title.setTextColor(Color.GRAY);
            holder.amount.setTextColor(Color.GRAY);
        }
        //如果当前模式为使用模式（mode == 2），则根据红包的期限和最小投资金额来确定其是否可用，并设置相应的状态和颜色
        if (mode == 2) {
            // Usable needs a non-null project, a duration of at least minDue, and amountText
            // parsing to an integer of at least minInvest. Through short-circuiting, amountText is
            // parsed only after the first two tests pass, and it must then be a plain integer
            // string or Integer.valueOf throws NumberFormatException. Example: duration 30, minDue
            // 30, amountText "1000" and minInvest 1000 give 可使用.
            if (project != null && project.duration >= bean.minDue && Integer.valueOf(amountText) >= bean.minInvest) {
                holder.background.setBackgroundResource(R.drawable.red_background);
                holder.status.setText("可使用");
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setTextColor(Color.rgb(255, 102, 0));
                holder.title.setTextColor(Color.rgb(255, 102, 0));
                holder.amount.setTextColor(Color.rgb(255, 102, 0));
            } else {
                holder.background.setBackgroundResource(R.drawable.red_use_background);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("不可用");
                holder.status.setTextColor(Color.GRAY);
                holder.title.setTextColor(Color.GRAY);
                holder.amount.setTextColor(Color.GRAY);
            }
            // The selection icon is shown only in this mode, and its image depends on whether this
            // position has an entry in selectedRedBeans.
            holder.selected_redbad.setVisibility(View.VISIBLE);
            if (selectedRedBeans.get(position) != null) {
                holder.selected_redbad.setImageResource(R.drawable.selected_redbag);
                System.out.println("selected_redbag");
            } else {
                holder.selected_redbad.setImageResource(R.drawable.selected_no_redbag);
                System.out.println("selected_no_redbag");
            }
        }

        return convertView;
    }

    //选择红包
    public void selectItem(int position) {
        // -1 is ignored. Any other position is stored with the bean now at that index, and this
        // class never removes entries, so a position stays marked once selected.
        if (position != -1) {
            selectedRedBeans.put(position, redBeans.get(position));
        }
    }

    public void setOnRedBeanSelectListener(OnRedBeanSelectListener listener) {
        this.listener = listener;
    }

    //选中红包回调
    public interface OnRedBeanSelectListener {
        /**
         * Receives the chosen bean together with its row position.
         */
        public void onSelect(RedBean redBean, int position);
    }


}
