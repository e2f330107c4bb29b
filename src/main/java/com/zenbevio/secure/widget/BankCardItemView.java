/*
 * Builds a card row of three TextViews, each reached by its ViewIds id. The label takes all the
 * free width, so the card number and the grey hint sit at the right end of the row.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.resource.ViewIds;

/**
 * A card row: label, card number, and a hint shown for the current or an unusable card.
 */
public class BankCardItemView extends LinearLayout {
    public BankCardItemView(Context context) {
        super(context);
        // 10dp in pixels, truncated by the cast: density 1.5 gives 15 and density 3 gives 30.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView label = new TextView(context);
        label.setId(ViewIds.item_label);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView value = new TextView(context);
        value.setId(ViewIds.item_value);
        addView(value);
        TextView hint = new TextView(context);
        hint.setId(ViewIds.item_hint);
        hint.setTextColor(Color.GRAY);
        addView(hint);
    }
}
