/*
 * Animates a ProgressBar toward a target value one unit at a time, every 5 ms. A static Handler,
 * shared by all instances, carries each step as a Message whose obj is the bar, whose what selects
 * up (0) or down, and whose arg1 is the current value. Every new setProgress call first removes
 * that bar's pending steps, so only one animation runs per bar.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class IncreaseProgressBar extends ProgressBar {
    static private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message's what value picks the direction, and arg1 is the value before the step.
            IncreaseProgressBar progress = (IncreaseProgressBar) msg.obj;
            if (msg.what == 0) {
                progress.stepUp(msg.arg1);
            } else {
                progress.stepDown(msg.arg1);
            }
        }
    };

    /**
     * 目标进度
     */
    private int progressTarget;


    public IncreaseProgressBar(Context context) {
        this(context, null);
    }

    public IncreaseProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncreaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The double is truncated, so 2.9 animates to 2.
     */
    public synchronized void setProgress(double progress) {
        setProgress((int) progress);
    }

    //直接显示进度
    public synchronized void setProgressWithOutAnim(double progress) {
        super.setProgress((int) progress);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The token matches the obj of this bar's own messages, so other bars' animations keep
        // running.
        handler.removeCallbacksAndMessages(this);
        if (progress > 0) {
            progressTarget = progress;
            // A target of 0 or below is shown at once as 0. A positive target always restarts from
            // 0. For a target of 3 the bar shows 1, 2 and 3, with 5 ms between steps.
            stepUp(0);
        } else {
            super.setProgress(0);
        }
    }

    private void stepUp(int progress) {
        // The value is increased before it is shown, so stepUp(0) displays 1. Posting stops once
        // the displayed value reaches progressTarget.
        super.setProgress(++progress);
        if (progressTarget > progress) {
            handler.sendMessageDelayed(handler.obtainMessage(0, progress, 0, this), 5);
        }
    }


    private void stepDown(int progress) {
        // This mirrors stepUp: it shows progress minus one and keeps posting while that is still
        // above the target.
        super.setProgress(--progress);
        if (progressTarget < progress) {
            handler.sendMessageDelayed(handler.obtainMessage(-1, progress, 0, this), 5);
        }
    }
}
