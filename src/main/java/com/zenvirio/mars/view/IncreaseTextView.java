/*
 * Counts the displayed text up from 0 to a target integer. The delay per step is 500 ms divided by
 * the target, so the whole count takes roughly half a second. All instances post their steps on
 * one static Handler, and each step posts the next until the count reaches the target.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class IncreaseTextView extends TextView {

    static private Handler handler = new Handler();
    private int count;
    private long delay;
    private int targetNumber;

    public IncreaseTextView(Context context) {
        this(context, null);
    }

    public IncreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setTextNumber(int value) {
        this.targetNumber = value;
        this.count = 0;
        this.setText("0");
        if (value != 0) {
            // With value 100 the delay is 5 ms. With value 1000 it is 0.5, and the long cast makes
            // it 0 ms.
            delay = (long) (500f / value);
            scheduleNextStep();
        }
    }

    private void scheduleNextStep() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // count starts from zero on each setTextNumber call, matching the text
                // "0".
                count++;
                setText(count + "");
                if (targetNumber > count) {
                    scheduleNextStep();
                }
            }
        }, delay);
    }

}
