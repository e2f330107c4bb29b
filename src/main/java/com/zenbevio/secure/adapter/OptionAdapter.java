/*
 * Feeds rows of {code, label} string pairs to a list. Only the label is shown, in a reused
 * BankItemView whose child views are held by a HiddenSubtitleHolder kept as the view's tag.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.widget.BankItemView;

import unnamed.HiddenSubtitleHolder;

/**
 * The options of ListPickerHelper, each row = {code, label}; the label is shown.
 */
public class OptionAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null: it starts empty and setItems swaps null for an empty array, so getCount returns
     * 0 instead of failing.
     */
    private String[][] items = new String[0][];

    public OptionAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[][] items) {
        this.items = items == null ? new String[0][] : items;
        // Makes the list redraw from the new array.
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        // The position doubles as the id, since rows carry no id of their own.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HiddenSubtitleHolder holder;
        // A recycled view already has its holder as its tag, so only new views build one.
        if (convertView == null) {
            convertView = new BankItemView(context);
            holder = new HiddenSubtitleHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HiddenSubtitleHolder) convertView.getTag();
        }
        // Index 1 is the label, so every row needs at least two entries or this throws.
        holder.titleView.setText(items[position][1]);
        return convertView;
    }
}
