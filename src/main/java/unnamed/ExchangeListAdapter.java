/*
 * Shows groups as header rows that expand in place, with one child row per ExchangeBean in the
 * group's awardLogList, each labelled by its status. Open state lives in each bean's isOpen flag
 * and in expandedPosition, the group opened last. Clicks and the first bind after setData change
 * these values and call notifyDataSetChanged. getView then rebuilds every visible row's children
 * from isOpen, so the flags, not the views, are the source of truth.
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
import com.zenvirio.mars.bean.ExchangeBean;
import com.zenvirio.mars.bean.ExchangeFristBean;
import com.zenvirio.mars.view.XImageView;

import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {
    private Context context;
    private List<ExchangeFristBean> exchangeList;
    private LayoutInflater inflater;
    /**
     * While true, the next getView call opens group 0. setData sets it again, so each new data set
     * starts with its first group open.
     */
    private boolean autoExpandFirst = true;
    /**
     * The index of the group opened last, or -1 when none is. Opening another group uses it to
     * clear the old group's flag.
     */
    int expandedPosition = -1;
    /**
     * This field is private and never assigned, so formatYearMonth always receives null as its
     * suffix.
     */
    private String suffix;
    public ExchangeListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Resets the auto-open state and clears isOpen on group 0 only, so the auto-open in getView
     * always starts from a closed first group. Other beans keep whatever flags they arrive with.
     */
    public void setData(List<ExchangeFristBean> exchangeList) {
        this.exchangeList = exchangeList;
        autoExpandFirst = true;
        expandedPosition = -1;
        if (exchangeList != null && exchangeList.size() > 0) {
            exchangeList.get(0).isOpen = false;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return exchangeList == null ? 0 : exchangeList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    public ExchangeFristBean getBean(int i) {
        // An index at or past the end falls back to the first group instead of throwing. A null or
        // empty list still throws.
        return i < exchangeList.size() ? exchangeList.get(i) : exchangeList.get(0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExchangeHolder holder = null;
        // BaseAdapter's default getItemViewType returns 0, so case 0 is the branch that runs. Case
        // 1 would leave holder null.
        ExchangeFristBean bean = exchangeList.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {

                case 0:
                    holder = new ExchangeHolder();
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
                    holder = (ExchangeHolder) convertView.getTag();
                    break;
                case 1:
                    break;

            }
        }
        switch (type) {
            case 0:
                holder.titleView.setText(UiUtils.formatYearMonth(bean.groupNo+"", suffix));
                // The content layout is stored as the header's tag, so the click listener and
                // toggleItem can reach it from the clicked view.
                holder.checkLayout.setTag(holder.contentLayout);
                // Runs once per setData, on whichever row binds first. toggleItem adds group 0's
                // children to this row's layout and marks group 0 open. The isOpen block below
                // then clears and rebuilds that layout anyway.
                if (autoExpandFirst) {
                    toggleItem(0, holder.checkLayout);
                    autoExpandFirst = false;
                }
                // A new listener on each bind captures this position, so a recycled header toggles
                // the group it currently shows.
                holder.checkLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // Opening adds the child rows, marks this group open and clears the flag
                        // of the previously expanded group. For example, with group 2 open,
                        // tapping group 5 opens 5, closes 2 and sets expandedPosition to 5.
                        if (!getBean(position).isOpen) {
                            for (ExchangeBean bean : getBean(position).awardLogList) {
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
                            // Closing clears both the flag and expandedPosition, so no group is
                            // recorded as expanded.
                            getBean(position).isOpen = false;
                            expandedPosition = -1;
                        }
                        // The redraw makes getView rebuild each visible row from the flags, which
                        // replaces the views added just above.
                        notifyDataSetChanged();
                    }
                });
                // Children are rebuilt on every bind. removeAllViews runs first so a recycled row
                // never shows the previous group's children.
                if (getBean(position).isOpen) {
                    holder.contentLayout.removeAllViews();
                    addAwardViews(holder.contentLayout, getBean(position));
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
     * Adds one item_trade row per award, with title, add time and a label for statuses 0 to 3. Any
     * other status leaves the label as inflated.
     */
    private void addAwardViews(LinearLayout layout, ExchangeFristBean group) {
        for (ExchangeBean bean : group.awardLogList) {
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
            layout.addView(secondConvertView);
        }
    }

    /**
     * Position 0 always takes the opening branch, whatever its isOpen flag; any other position
     * takes the closing branch. getView only ever passes 0.
     */
    private void toggleItem(int position, View view) {
        if (position == 0) {
            for (ExchangeBean bean : getBean(position).awardLogList){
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
            // Marking group 0 open makes getView's isOpen branch draw its children on the next
            // pass.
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
        // This redraw is requested from inside getView. autoExpandFirst is cleared right after
        // toggleItem returns, so later passes do not reopen group 0.
        notifyDataSetChanged();
    }

    /**
     * Caches a group row's header views so a reused row needs no findViewById calls.
     */
    class ExchangeHolder {
        TextView titleView;
        LinearLayout contentLayout;
        LinearLayout checkLayout;
        XImageView arrowIcon;
    }
}
