/*
 * Keeps one SendSmsTimeCount per integer key in a static map, so every screen that asks for the
 * same key shares one SmsCountDownTimer and its remaining time. start, finish and isFinish act on
 * that shared timer. clear cancels every timer and empties the map, after which the next
 * getTimeCount for a key makes a fresh instance.
 */
package com.zenbevio.secure.widget;

import android.util.SparseArray;

import unnamed.SmsCountDownTimer;

/**
 * The 60-second wait before an SMS code may be requested again, one per key (1: SMS verify dialog,
 * 3: the SMS code dialogs), shared by the screens that use the same key.
 */
public class SendSmsTimeCount {
    public interface OnTimeTick {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private static final SparseArray<SendSmsTimeCount> counts = new SparseArray<SendSmsTimeCount>();

    /**
     * The timer is created along with the instance, so it is made on the thread that first calls
     * getTimeCount for that key.
     */
    private final SmsCountDownTimer timer = new SmsCountDownTimer(null);

    /** Call on the main thread: the timer ticks on the thread that creates it. */
    public static synchronized SendSmsTimeCount getTimeCount(int key) {
        SendSmsTimeCount count = counts.get(key);
        if (count == null) {
            count = new SendSmsTimeCount();
            counts.put(key, count);
        }
        return count;
    }

    /** Stops and forgets every countdown (the payment has ended); no listener is called. */
    public static synchronized void clear() {
        for (int i = 0; i < counts.size(); i++) {
            SendSmsTimeCount count = counts.valueAt(i);
            // The listener is removed before cancel, so a screen that is being closed gets no
            // callback.
            count.timer.setTickListener(null);
            count.timer.cancel();
        }
        counts.clear();
    }

    /** Starts the countdown unless one is running. */
    public void start() {
        if (isFinish()) {
            timer.beginCountdown();
        }
    }

    /** Ends a running countdown at once; the listener gets onFinish. */
    public void finish() {
        timer.cancel();
        if (!isFinish()) {
            timer.onFinish();
        }
    }

    public boolean isFinish() {
        return SmsCountDownTimer.isRunning(timer);
    }

    public void setTimeTickListener(OnTimeTick listener) {
        timer.setTickListener(listener);
    }
}
