/*
 * Builds a white vertical frame of three parts that the dialog fills later through their IdRes
 * ids: a title row, a content FrameLayout and a button bar. The title icon and the button bar
 * start GONE, so they take no space until the dialog makes them visible.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * CommonDialog's frame: title row (text and an icon), content area and a button bar.
 */
public class DialogRootView extends LinearLayout {
    public DialogRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // One padding of 12dp, in pixels, shared by the title row and the content area.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout title = new LinearLayout(context);
        title.setId(IdRes.titleLayout);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(pad, pad, pad, pad);
        TextView titleText = new TextView(context);
        titleText.setId(IdRes.titleText);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title text fill the row and keeps the icon at its end.
        title.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView icon = new ImageView(context);
        icon.setId(IdRes.titleIcon);
        icon.setVisibility(View.GONE);
        title.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        content.setId(IdRes.contentLayout);
        // No top padding here, because the title row's bottom padding already separates the title
        // from the content.
        content.setPadding(pad, 0, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setId(IdRes.buttonLayout);
        buttons.setVisibility(View.GONE);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
