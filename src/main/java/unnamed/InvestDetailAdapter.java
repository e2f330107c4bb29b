/*
 * Sticky-header adapter for a single investment's repayment schedule: one header describes the
 * payout account, and one row is shown per due entry. setDetail normalises the bean and marks the
 * entries that come after the first status-1 entry as gray. It also stores the entry count as the
 * second section offset and then refreshes. getView colors each row from its status and gray flag.
 * getHeaderView fills in the account and wallet details, and getHeaderId returns the same ID for
 * every position, so only one sticky header ever appears.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.App;
import com.zenvirio.mars.R;
import com.zenvirio.mars.bean.InvestDetailBean;

import java.util.ArrayList;

import luki.x.util.WidgetUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class InvestDetailAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    /**
     * Start positions of the two sections. Index 1 is written only when a detail with more than
     * one entry arrives.
     */
    private int[] sectionOffsets = new int[]{0, 0};
    /**
     * Replaced in setDetail. getCount and getDue read its dueBeanList directly.
     */
    private InvestDetailBean detail = new InvestDetailBean();
    private Context context;

    public InvestDetailAdapter(Context context) {
        this.context = context;
    }

    public void setDetail(InvestDetailBean detail) {
        // The parameter shadows the field, so the null replacement and the list fix-up apply to
        // the local bean, which is then stored at the end.
        if (detail == null) {
            detail = new InvestDetailBean();
        }
        detail.dueBeanList = detail.dueBeanList == null ? new ArrayList<InvestDetailBean.DueBean>() : detail.dueBeanList;
        // The flag is set after the check, so the first status-1 entry stays ungrayed. For
        // example, statuses [0,1,0,0] gray only the last two entries, and [1,1] grays only the
        // second. A gray flag that was already set is never reset here.
        boolean isBefore = false;
        for (InvestDetailBean.DueBean due : detail.dueBeanList) {
            if (isBefore) {
                due.gray = 1;
            }
            if (due.status == 1) {
                isBefore = true;
            }
        }

        // For example, five entries give offsets {0,5}. With one or zero entries, the previous
        // offsets are kept.
        if (detail.dueBeanList.size() > 1) {
            sectionOffsets[1] = detail.dueBeanList.size();
        }

        this.detail = detail;
        notifyDataSetChanged();
    }

    public int getCount() {
        return detail.dueBeanList.size();
    }

    public Object getItem(int position) {
        return getDue(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item, parent, false);
            convertView.setTag(holder);
            holder.dateView = (TextView) convertView.findViewById(R.id.personal_project_date);
            holder.moneyView = (TextView) convertView.findViewById(R.id.personal_project_money);
            holder.statusView = (TextView) convertView.findViewById(R.id.personal_project_status_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.personal_project_status);
            holder.divider = convertView.findViewById(R.id.personal_project_divider);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        InvestDetailBean.DueBean due = getDue(position);
        // Status 1 picks one round background and every other status picks the other.
        holder.iconView.setImageResource(due.status == 1 ? R.drawable.yellow_round_bg : R.drawable.ae_round_bg);
        holder.dateView.setText(due.dueDate);
        holder.statusView.setText(due.statusDesc);
        holder.moneyView.setText(due.dueAmount);
        // Gray rows get Color.LTGRAY on all three texts; all other rows get one fixed ARGB color.
        holder.moneyView.setTextColor(due.gray == 1 ? Color.LTGRAY : 0xFF666666);
        holder.dateView.setTextColor(due.gray == 1 ? Color.LTGRAY : 0xFF666666);
        holder.statusView.setTextColor(due.gray == 1 ? Color.LTGRAY : 0xFF666666);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles();
    }

    public String[] getSectionTitles() {
        // Returns a single empty title even though sectionOffsets has two entries.
        return new String[]{""};
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped into [0, length-1]. With {0,5}, section 5 becomes 1
        // and returns 5, and section -2 becomes 0 and returns 0.
        if (sectionOffsets.length == 0) {
            return 0;
        }

        if (section >= sectionOffsets.length) {
            section = sectionOffsets.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionOffsets[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index before the first offset greater than position. With {0,5}, position 3
        // stops at i=1 and returns 0, and position 7 falls through and returns 1. With {0,0}, any
        // non-negative position returns 1, and a negative position returns -1.
        int size = sectionOffsets.length;
        for (int i = 0; i < size; i++) {
            if (position < sectionOffsets[i]) {
                return i - 1;
            }
        }
        return sectionOffsets.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_personal_interest_detail_item_header, parent, false);
            convertView.setTag(holder);
            holder.cardView = (TextView) convertView.findViewById(R.id.personal_card);
            holder.helpView = (TextView) convertView.findViewById(R.id.personal_help);
            holder.iconView = (ImageView) convertView.findViewById(R.id.personal_card_icon);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The help text is set on every bind. Return account: when toWallet is 1, the icon is set
        // to a wallet image and then hidden. Otherwise, a bank icon is passed to WidgetUtils.a as
        // bank_default together with the name "bank_"+bankCode, and the card number is shown.
        holder.helpView.setText(detail.moneyStatus);
        //判断回款账户
        if (detail.toWallet == 1) {
            //如果是钱包
            holder.iconView.setImageResource(R.drawable.project_list_wallet_icon);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setImageResource(WidgetUtils.a(App.getInstance(),
                    R.drawable.bank_default, "bank_" + detail.bankCode, WidgetUtils.ResType.DRAWABLE));
            holder.cardView.setText(detail.cardNo);
        }
        //判断到期支出
        if (detail.fromWallet == 1) {
            //如果从钱包支出
            holder.cardView.setVisibility(View.GONE);
            // Payment from the wallet: fromWallet 1 hides the card text and turns the icon into a
            // tappable tip.
            holder.iconView.setImageResource(R.drawable.dialog_notify);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // detail is read when the click happens, so the tip comes from whichever
                    // detail is current at that moment.
                    UiUtils.showAlertMessage(detail.fromWalletTip);
                }
            });
        } else {
            // The recycled header may come from the wallet branch, so its visibility is restored
            // and its listener cleared.
            holder.cardView.setVisibility(View.VISIBLE);
            holder.iconView.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // A constant ID puts every row under one header.
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside dueBeanList.
     */
    public InvestDetailBean.DueBean getDue(int position) {
        return detail.dueBeanList.get(position);
    }

    class ItemHolder {
        TextView dateView;
        ImageView iconView;
        TextView statusView;
        TextView moneyView;
        View divider;
    }

    class HeaderHolder {
        TextView cardView;
        TextView helpView;
        ImageView iconView;
    }
}
