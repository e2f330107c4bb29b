/*
 * Builds a centered line holding one dark grey TextView with the id IdRes.itemText, which the
 * dialog looks up to set the message text.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One message line of a CommonDialog (text, optionally an image above it).
 */
public class DialogItemView extends LinearLayout {
    public DialogItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setId(IdRes.itemText);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        // Wrap-content width keeps the text at its own size, and the parent's center gravity
        // places it in the middle.
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
