/*
 * Builds a vertical layout with a tip text above a row holding the code field and the send button,
 * each with an IdRes id so controllers can find them.
 */
package com.zenbevio.secure.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.StringRes;

/**
 * The SMS code dialogs' content: where the code was sent, the code field and the send button.
 */
public class SmsCodeInputLayout extends LinearLayout {
    public SmsCodeInputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addSmsRow(this, context);
    }

    /**
     * This is static and package-private so SmsCodeLayout can append the same rows and ids to its
     * own layout.
     */
    static void addSmsRow(LinearLayout parent, Context context) {
        TextView tip = new TextView(context);
        tip.setId(IdRes.smsTip);
        parent.addView(tip);
        LinearLayout row = new LinearLayout(context);
        InputSmsEditText input = new InputSmsEditText(context);
        input.setId(IdRes.smsInput);
        // Width 0 with weight 1 gives the field all the width the button leaves.
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(IdRes.smsButton);
        send.setText(StringRes.smsButtonLabel);
        row.addView(send);
        parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
