/*
 * Shows weekly groups as header rows that expand in place, with one child row per WeeklyChildBean
 * in the group's awardLogList, each labelled by its status. Each bean's isOpen flag and
 * expandedPosition hold the open state. Clicks and the first bind after setData change them and
 * call notifyDataSetChanged, and getView redraws every visible row's children from isOpen. Unlike
 * a fixed open, the first-bind step flips group 0's current flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.WeeklyChildBean;
import com.zenvirio.mars.bean.WeeklyFristBean;
import com.zenvirio.mars.view.XImageView;

import java.util.List;

public class WeeklyListAdapter extends BaseAdapter {
    private Context context;
    private List<WeeklyFristBean> weeklyList;
    private LayoutInflater inflater;
    /**
     * Set by setData, and cleared after the first bind toggles group 0.
     */
    private boolean autoExpandFirst = true;
    /**
     * The index of the group opened last, or -1. Opening another group uses it to clear the old
     * flag.
     */
    int expandedPosition = -1;
    /**
     * This field is private and never assigned, so the title formatter always gets null as the
     * suffix.
     */
    private String suffix;
    public WeeklyListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * No bean's isOpen flag is reset here. Because the auto step toggles group 0, a first group
     * that arrives already open is closed on the first bind rather than opened.
     */
    public void setData(List<WeeklyFristBean> weeklyList) {
        this.weeklyList = weeklyList;
        notifyDataSetChanged();
        autoExpandFirst = true;
        expandedPosition = -1;
    }
    @Override
    public int getCount() {
        return weeklyList == null ? 0 : weeklyList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    public WeeklyFristBean getBean(int i) {
        // An index past the end falls back to group 0. A null or empty list throws.
        return i < weeklyList.size() ? weeklyList.get(i) : weeklyList.get(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeeklyHolder holder = null;
        // The default getItemViewType is 0, so case 0 is the branch that runs. Case 1 would leave
        // holder null.
        WeeklyFristBean bean = weeklyList.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {

                case 0:
                    holder = new WeeklyHolder();
                    convertView = inflater.inflate(R.layout.item_one, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.mTv1);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.listLl);
                    holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.rl_check);
                    holder.arrowIcon = (XImageView) convertView.findViewById(R.id.icon_down);
                    convertView.setTag(holder);
                    break;
                case 1:

                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (WeeklyHolder) convertView.getTag();
                    break;
                case 1:
                    break;

            }
        }
        switch (type) {
            case 0:
                holder.titleView.setText(UiUtils.formatYearMonth(bean.groupNo+"", suffix));
                // Tags the header with its content layout so the click listener and toggleItem can
                // find it from the view they receive.
                holder.checkLayout.setTag(holder.contentLayout);
                // Runs once per setData, on the first row bound. The children toggleItem adds are
                // cleared again by the isOpen block below.
                if (autoExpandFirst) {
                    toggleItem(0, holder.checkLayout);
                    autoExpandFirst = false;
                }
                // Each bind attaches a new listener bound to this position, so recycled headers
                // act on their current group.
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // Opening marks this group and unmarks the previous one, e.g. with 1 open,
                        // tapping 4 leaves 4 open and sets expandedPosition to 4.
                        if (!getBean(position).isOpen) {
                            for (WeeklyChildBean bean : getBean(position).awardLogList) {
                                View secondConvertView = inflater.inflate(R.layout.item_trade, null);
                                TextView secondTitle = (TextView) secondConvertView.findViewById(R.id.SecondTitle);
                                TextView seconDate = (TextView) secondConvertView.findViewById(R.id.secondDate);
                                TextView moneyTv = (TextView) secondConvertView.findViewById(R.id.mTv2);
                                secondTitle.setText(bean.getTitle());
                                seconDate.setText(DateUtils.formatDateTime(bean.getAddTime()));
                                if (bean.getStatus() == 0) {
                                    moneyTv.setText("未使用");
                                } else if (bean.getStatus() == 1) {
                                    moneyTv.setText("已使用");
                                } else if (bean.getStatus() == 2) {
                                    moneyTv.setText("已过期");
                                } else if (bean.getStatus() == 3) {
                                    moneyTv.setText("已领取");
                                }
                                ((LinearLayout) arg0.getTag()).addView(secondConvertView);
                            }
                            ((LinearLayout) arg0.getTag()).setVisibility(View.VISIBLE);
                            getBean(position).isOpen = true;
                            if (expandedPosition != -1) {
                                getBean(expandedPosition).isOpen = false;
                            }
                            expandedPosition = position;
                        } else {
                            ((LinearLayout) arg0.getTag()).removeAllViews();
                            ((LinearLayout) arg0.getTag()).setVisibility(View.GONE);
                            getBean(position).isOpen = false;
                            // After a close, expandedPosition is -1, so the next open has no flag
                            // to clear.
                            expandedPosition = -1;
                        }
                        // Triggers a redraw, which rebuilds rows from the flags and replaces the
                        // child views just added.
                        notifyDataSetChanged();
                    }
                });
                // The layout is emptied before every rebuild, so a reused row drops the previous
                // group's children.
                if (getBean(position).isOpen) {
                    holder.contentLayout.removeAllViews();
                    addChildViews(position, holder.contentLayout);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setBackgroundResource(R.drawable.icon_up);
                } else {
                    holder.contentLayout.removeAllViews();
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.arrowIcon.setBackgroundResource(R.drawable.icon_down);
                }
                break;


        }
        return convertView;
    }

    /**
     * Adds one item_trade row per child, with title, add time and a label for statuses 0 to 3.
     * Other statuses keep the inflated text.
     */
    private void addChildViews(int position, LinearLayout layout) {
        for (WeeklyChildBean child : getBean(position).awardLogList) {
            View secondConvertView = inflater.inflate(R.layout.item_trade, null);
            TextView secondTitle = (TextView) secondConvertView.findViewById(R.id.SecondTitle);
            TextView seconDate = (TextView) secondConvertView.findViewById(R.id.secondDate);
            TextView moneyTv = (TextView) secondConvertView.findViewById(R.id.mTv2);
            secondTitle.setText(child.getTitle());
            seconDate.setText(DateUtils.formatDateTime(child.getAddTime()));
            if (child.getStatus() == 0) {
                moneyTv.setText("未使用");
            } else if (child.getStatus() == 1) {
                moneyTv.setText("已使用");
            } else if (child.getStatus() == 2) {
                moneyTv.setText("已过期");
            } else if (child.getStatus() == 3) {
                moneyTv.setText("已领取");
            }
            layout.addView(secondConvertView);
        }
    }

    /**
     * Opens a closed group and closes an open one, keeping expandedPosition in step. Called only
     * from getView with position 0.
     */
    private void toggleItem(int position, View view) {
        if (!getBean(position).isOpen) {
            for (WeeklyChildBean bean : getBean(position).awardLogList){
                View secondConvertView = inflater.inflate(R.layout.item_trade, null);
                TextView secondTitle = (TextView) secondConvertView.findViewById(R.id.SecondTitle);
                TextView seconDate = (TextView) secondConvertView.findViewById(R.id.secondDate);
                TextView moneyTv = (TextView) secondConvertView.findViewById(R.id.mTv2);
                secondTitle.setText(bean.getTitle());
                seconDate.setText(DateUtils.formatDateTime(bean.getAddTime()));
                if (bean.getStatus() == 0){
                    moneyTv.setText("未使用");
                }else if (bean.getStatus() == 1){
                    moneyTv.setText("已使用");
                }else if (bean.getStatus() == 2){
                    moneyTv.setText("已过期");
                }else if (bean.getStatus() == 3){
                    moneyTv.setText("已领取");
                }
                ((LinearLayout) view.getTag()).addView(secondConvertView);
            }
            ((LinearLayout) view.getTag()).setVisibility(View.VISIBLE);
            getBean(position).isOpen = true;
            if (expandedPosition != -1) {
                getBean(expandedPosition).isOpen = false;
            }
            expandedPosition = position;
        }else {
            ((LinearLayout) view.getTag()).removeAllViews();
            ((LinearLayout) view.getTag()).setVisibility(View.GONE);
            getBean(position).isOpen = false;
            expandedPosition = -1;
        }
        // This redraw is requested during getView. The caller clears autoExpandFirst right after,
        // so the toggle is not repeated.
        notifyDataSetChanged();
    }


    /**
     * Holds a group row's header views so recycled rows skip the view lookups.
     */
    class WeeklyHolder {
        TextView titleView;
        LinearLayout contentLayout;
        LinearLayout checkLayout;
        XImageView arrowIcon;
    }
}
