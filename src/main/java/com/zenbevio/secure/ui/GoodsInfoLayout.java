/*
 * Builds, in code, a vertical layout holding an order text row and a clickable card row ending in
 * ">". The views get IdRes ids so a controller can fill them and listen for taps.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay dialog's content: the order (amount, goods) and the chosen card, a tap on which changes it.
 */
public class GoodsInfoLayout extends LinearLayout {
    public GoodsInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addGoodsAndCard(this, context);
    }

    /**
     * This is static and package-private so SmsCodeLayout can put the same rows into its own
     * layout with the same ids.
     */
    static void addGoodsAndCard(LinearLayout parent, Context context) {
        TextView goods = new TextView(context);
        goods.setId(IdRes.goodsInfo);
        parent.addView(goods);
        LinearLayout selector = new LinearLayout(context);
        selector.setId(IdRes.cardSelector);
        selector.setClickable(true);
        // Converts 10 dp to px by truncation, e.g. density 2.0 gives 20 and 1.33 gives 13.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        selector.setPadding(0, pad, 0, pad);
        TextView card = new TextView(context);
        card.setId(IdRes.cardInfo);
        // Width 0 with weight 1 makes the card text take all the width the arrow leaves.
        selector.addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText(">");
        selector.addView(arrow);
        parent.addView(selector, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
