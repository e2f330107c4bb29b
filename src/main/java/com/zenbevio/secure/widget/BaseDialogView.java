/*
 * Builds a vertical root that pins a white panel to the bottom of the screen. The panel holds the
 * header and the card ListView, and the ids IdRes.listHeader and IdRes.cardList let the dialog
 * find both parts again after construction.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListDialog's full-screen view: the card list at the bottom under a header; a tap outside the list
 * reaches the root.
 */
public class BaseDialogView extends LinearLayout {
    public BaseDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Because the panel is clickable it consumes taps on itself, so only taps above the panel
        // go on to the root's click handling.
        panel.setClickable(true);
        TextView header = new TextView(context);
        header.setId(IdRes.listHeader);
        header.setText(StringRes.payTitle);
        header.setGravity(Gravity.CENTER);
        // The header padding scales with density: 12dp gives 24 pixels at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        panel.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(context);
        list.setId(IdRes.cardList);
        panel.addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
