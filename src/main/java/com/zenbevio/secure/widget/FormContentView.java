/*
 * Builds a vertical form made of an info TextView and four rows, each row a LinearLayout with its
 * own IdRes id that starts GONE. The dialog shows a row by its id and reads each input by the
 * input's id. The first three rows hold one input each, and the last row holds the focusable
 * expiry text together with the CVV2 input.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * BankCardDialog's form: a line about the card, then the rows the gateway asks for (holder name, ID
 * number, phone, expiry), all hidden until BankCardDialog shows them.
 */
public class FormContentView extends LinearLayout {
    public FormContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView info = new TextView(context);
        info.setId(IdRes.cardInfoText);
        addView(info);
        addView(row(context, IdRes.firstFieldLayout, input(context, IdRes.firstInput, "持卡人姓名", InputType.TYPE_CLASS_TEXT)));
        // Uses a text input class, so the ID number field accepts letters as well as digits.
        addView(row(context, IdRes.secondFieldLayout, input(context, IdRes.secondInput, "身份证号", InputType.TYPE_CLASS_TEXT)));
        addView(row(context, IdRes.thirdFieldLayout, input(context, IdRes.thirdInput, "手机号", InputType.TYPE_CLASS_PHONE)));
        TextView expiry = new TextView(context);
        expiry.setId(IdRes.expiryText);
        expiry.setFocusable(true);
        LinearLayout expiryRow = row(context, IdRes.expiryLayout, expiry);
        // The CVV2 field is added without layout params, so it wraps its content while the expiry
        // text takes the rest of the row.
        expiryRow.addView(input(context, IdRes.fourthInput, "CVV2", InputType.TYPE_CLASS_NUMBER));
        addView(expiryRow);
    }

    private static EditText input(Context context, int id, String hint, int type) {
        EditText input = new EditText(context);
        input.setId(id);
        input.setHint(hint);
        input.setInputType(type);
        input.setSingleLine(true);
        return input;
    }

    /**
     * The child gets width 0 and weight 1 so it fills the row, and every row starts GONE.
     */
    private static LinearLayout row(Context context, int id, View child) {
        LinearLayout row = new LinearLayout(context);
        row.setId(id);
        row.setVisibility(View.GONE);
        row.addView(child, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
