/*
 * Builds a vertical layout of a horizontal two-option RadioGroup over a ListView, each with an
 * IdRes id. A controller can then switch the list's content when the checked option changes.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The bank picker: a switch between the two bank lists, and the list.
 */
public class SelectBankLayout extends LinearLayout {
    public SelectBankLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The RadioGroup keeps the two options mutually exclusive; neither is checked when built.
        RadioGroup group = new RadioGroup(context);
        group.setId(IdRes.paymentSwitch);
        group.setOrientation(HORIZONTAL);
        RadioButton primary = new RadioButton(context);
        primary.setId(IdRes.primaryCardOption);
        primary.setText(StringRes.defaultCardTypeLabel);
        group.addView(primary);
        RadioButton secondary = new RadioButton(context);
        secondary.setId(IdRes.secondaryCardOption);
        secondary.setText(StringRes.altCardTypeLabel);
        group.addView(secondary);
        addView(group);
        ListView list = new ListView(context);
        list.setId(IdRes.bankList);
        // The list spans the full width and wraps its height.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
