/*
 * Lists bank cards grouped into credit and debit sections, each introduced by a header row.
 * setCards rebuilds the flat items list: a header entry has a non-empty title and no card, while a
 * card entry has an empty title. getItemViewType, getView and isEnabled all rely on that split.
 * Card rows show a hint when the card is excluded for the current trade or is disabled.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.util.CardUtils;
import com.zenbevio.secure.widget.BankCardHeaderView;
import com.zenbevio.secure.widget.BankCardItemView;
import com.zenbevio.secure.widget.StringRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ItemViewHolder;
import unnamed.TextViewHolder;

public class BankCardAdapter extends BaseAdapter {
    private Context context = null;
    private BankCardGroup bankInfo;
    /**
     * Flat list of BankListEntry rows in display order, rebuilt in place by setCards.
     */
    private List items = new ArrayList();

    public BankCardAdapter(Context context, BankCardGroup bankInfo) {
        this.context = context;
        this.bankInfo = bankInfo;
    }

    private String formatCardNumber(BankCard card) {
        // The formatted card number is placed into the StringRes.cardNoFormat template using the
        // default locale.
        return String.format(Locale.getDefault(), StringRes.cardNoFormat, new Object[]{CardNoFormatter.format(card.cardNo)});
    }

    private void bindCardItemView(ItemViewHolder holder, BankListEntry entry) {
        BankCard card = entry.card;
        holder.labelView.setText(card.displayName);
        holder.valueView.setText(formatCardNumber(card));
        // The excluded check takes priority over the disabled check and is skipped when no
        // BankCardGroup was given; otherwise the hint is hidden so a recycled view does not keep
        // an old hint.
        if (this.bankInfo != null && CardUtils.isCardExcluded(this.bankInfo.getTradeInfo(), card)) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setText(StringRes.currentCardHint);
        } else if (CardUtils.isCardDisabled(card)) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setText(StringRes.cardHint);
        } else {
            holder.hintView.setVisibility(View.GONE);
        }
    }

    private void bindHeaderView(TextViewHolder holder, BankListEntry entry) {
        holder.textView.setText(entry.title);
    }

    public BankListEntry getItemAt(int position) {
        return (BankListEntry) this.items.get(position);
    }

    /**
     * Replaces all rows. Cards with cardType 1 go to the credit group and every other type goes to
     * the debit group; for example [debit A, credit B, debit C] becomes [credit header, B, debit
     * header, A, C]. An empty list leaves no rows.
     */
    public void setCards(List bankCards) {
        this.items.clear();
        List<BankListEntry> creditCards = new ArrayList();
        List<BankListEntry> debitCards = new ArrayList();
        for (int i = 0; i < bankCards.size(); i++) {
            BankCard card = (BankCard) bankCards.get(i);
            if (card.cardType.equals("1")) {
                creditCards.add(new BankListEntry(this, "", card));
            } else {
                debitCards.add(new BankListEntry(this, "", card));
            }
        }
        // Each non-empty group is preceded by a header entry without a card
        if (creditCards.size() != 0) {
            this.items.add(new BankListEntry(this, StringRes.creditCardTitle, null));
            this.items.addAll(creditCards);
        }
        if (debitCards.size() != 0) {
            this.items.add(new BankListEntry(this, StringRes.debitCardTitle, null));
            this.items.addAll(debitCards);
        }
        // Clearing the temporary lists does not affect items, because addAll already copied the
        // entries.
        creditCards.clear();
        debitCards.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        // Card rows have an empty title, headers carry one
        if (TextUtils.isEmpty(getItemAt(position).title)) {
            return 1;
        }
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BankListEntry entry = getItemAt(position);
        if (TextUtils.isEmpty(entry.title)) {
            ItemViewHolder holder;
            // A recycled view is reused only when its tag is a holder of the matching kind;
            // otherwise a fresh BankCardItemView is built and tagged.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ItemViewHolder)) {
                holder = null;
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                view = convertView;
            }
            if (holder == null) {
                view = new BankCardItemView(this.context);
                convertView = view;
                holder = new ItemViewHolder(this, view);
                view.setTag(holder);
            }
            bindCardItemView(holder, entry);
        } else {
            TextViewHolder holder2;
            // Same reuse rule for header rows, using TextViewHolder and BankCardHeaderView.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TextViewHolder)) {
                holder2 = null;
            } else {
                holder2 = (TextViewHolder) convertView.getTag();
                view = convertView;
            }
            if (holder2 == null) {
                view = new BankCardHeaderView(this.context);
                convertView = view;
                holder2 = new TextViewHolder(this, view);
                view.setTag(holder2);
            }
            bindHeaderView(holder2, entry);
        }
        return convertView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Header rows have no card, so they are not clickable.
     */
    public boolean isEnabled(int position) {
        return getItemAt(position).card != null;
    }
}
