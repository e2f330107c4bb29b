/*
 * Builds two rows of the same shape, one for the month and one for the year. Each row has a "<"
 * button, a centered text that takes the free width, and a ">" button, and the helper finds every
 * part through its IdRes id.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * DatePickerHelper's content: month and year, each between a back and a forward arrow.
 */
public class DatePickerView extends LinearLayout {
    public DatePickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(row(context, IdRes.prevMonth, IdRes.monthText, IdRes.nextMonth));
        addView(row(context, IdRes.prevYear, IdRes.yearText, IdRes.nextYear));
    }

    /**
     * Builds one row from the three ids it is given. The text gets width 0 and weight 1, so both
     * arrow buttons keep their natural size at the two ends.
     */
    private static LinearLayout row(Context context, int prevId, int textId, int nextId) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        Button prev = new Button(context);
        prev.setId(prevId);
        prev.setText("<");
        row.addView(prev);
        TextView text = new TextView(context);
        text.setId(textId);
        text.setGravity(Gravity.CENTER);
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button next = new Button(context);
        next.setId(nextId);
        next.setText(">");
        row.addView(next);
        return row;
    }
}
