/*
 * Builds a light grey header row holding one TextView with the id ViewIds.item_text, the id under
 * which the list code finds the text to set the group's name.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.resource.ViewIds;

/**
 * A group header row of the card list (credit / debit).
 */
public class BankCardHeaderView extends LinearLayout {
    public BankCardHeaderView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setId(ViewIds.item_text);
        addView(text);
    }
}
