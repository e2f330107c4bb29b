/*
 * Shows a list of BankItem choices, greying out those whose status is not 0 and marking the
 * selected one with an icon. getView recycles BankItemView rows through their ImageItemHolder tag,
 * and bindItemView recomputes the enabled and selected state on every bind.
 */
package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.widget.BankItemView;

import java.util.List;

import unnamed.ImageItemHolder;

public class BankItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as passed to setItems; it is null until then, which getCount reports as
     * zero rows.
     */
    public List items;
    public BankItem selectedItem;

    public BankItemAdapter(Context context) {
        this.context = context;
    }

    private void bindItemView(ImageItemHolder holder, int position) {
        BankItem item = getItemAt(position);
        boolean enabled = isEnabled(position);
        if (enabled) {
            holder.subtitleView.setVisibility(View.GONE);
            holder.rootView.setEnabled(true);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.rootView.setEnabled(false);
        }
        // Selection matches by category and code, not by object identity, so an equal item from a
        // reloaded list still shows the icon.
        if (this.selectedItem != null && this.selectedItem.category.equals(item.category) && this.selectedItem.code.equals(item.code)) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.name);
    }

    public BankItem getItemAt(int position) {
        return (BankItem) this.items.get(position);
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows change only when they are next bound.
     */
    public void setSelectedItem(BankItem item) {
        this.selectedItem = item;
    }

    public void setItems(List items) {
        this.items = items;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemHolder holder;
        if (convertView == null) {
            convertView = new BankItemView(this.context);
            holder = new ImageItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            // There is only one view type, so every recycled view carries an ImageItemHolder tag.
            holder = (ImageItemHolder) convertView.getTag();
        }
        bindItemView(holder, position);
        return convertView;
    }

    public boolean isEnabled(int position) {
        return getItemAt(position).status.equals("0");
    }
}
