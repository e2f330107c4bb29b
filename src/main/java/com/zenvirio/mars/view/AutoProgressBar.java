/*
 * Animates a ProgressBar toward a target value by driving itself from onDraw. While the counter
 * tick is below the target, each draw shows tick, requests another draw and steps tick up by one.
 * Once tick reaches the target, the target is shown directly.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

/**
 * 自动进度
 */
public class AutoProgressBar extends ProgressBar {
    private int currentProgress = -1;
    /**
     * Starts at 5 and only ever grows, so a later, smaller target is shown at once. Example: a
     * target of 8 shows 5, 6, 7 and then 8.
     */
    int tick = 5;

    public AutoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoProgressBar(Context context) {
        super(context);
    }

    /**
     * 是否自动递进
     */
    private boolean autoAdvance;

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void setCurrentPorgress(int progress){
        currentProgress = progress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if(tick<currentProgress){
            setProgress(tick);
            postInvalidate();
        }else{
            if (autoAdvance) {
                setProgress(currentProgress);
            }
        }
        Log.i("infos",tick+"=====1=");
        tick++;


    }

    {
        autoAdvance = true;
    }

}
