/*
 * Stacks GoodsInfoLayout's rows over SmsCodeInputLayout's rows, so all their IdRes ids live in one
 * view. The tip is INVISIBLE rather than GONE, so its space stays reserved and nothing shifts when
 * it appears.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SmsVerifyController's content: the order and card rows of GoodsInfoLayout, then the SMS code rows.
 */
public class SmsCodeLayout extends LinearLayout {
    public SmsCodeLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GoodsInfoLayout.addGoodsAndCard(this, context);
        SmsCodeInputLayout.addSmsRow(this, context);
        // The tip shows once a code has been sent.
        findViewById(IdRes.smsTip).setVisibility(View.INVISIBLE);
    }
}
