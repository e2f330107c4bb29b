/*
 * Builds a bank row whose title fills the free width. After the title come a grey subtitle preset
 * to StringRes.cardHint and a small colored square icon, and callers reach each part by its
 * ViewIds id to show, hide or change it.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.resource.ViewIds;

/**
 * A bank row of the bank picker: name, a "not available" subtitle, a mark for the selected bank.
 */
public class BankItemView extends LinearLayout {
    public BankItemView(Context context) {
        super(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setId(ViewIds.item_title);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView subtitle = new TextView(context);
        subtitle.setId(ViewIds.item_subtitle);
        subtitle.setText(StringRes.cardHint);
        subtitle.setTextColor(Color.GRAY);
        addView(subtitle);
        ImageView icon = new ImageView(context);
        icon.setId(ViewIds.item_icon);
        icon.setImageDrawable(new android.graphics.drawable.ColorDrawable(0xff1e88e5));
        // The icon is a square of pad by pad pixels, so it scales with the same 10dp used for the
        // row's padding.
        addView(icon, new LayoutParams(pad, pad));
    }
}
