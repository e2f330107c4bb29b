/*
 * Countdown of 60 seconds that ticks every 500 ms and forwards ticks and the finish to an optional
 * listener.
 */
package unnamed;

import android.os.CountDownTimer;

import com.zenbevio.secure.widget.SendSmsTimeCount;

public class SmsCountDownTimer extends CountDownTimer {
	private SendSmsTimeCount.OnTimeTick tickListener = null;
	/**
	 * Inverted flag: true while idle, false from beginCountdown until onFinish, so isRunning
	 * returns true when no countdown is active.
	 */
	private boolean running = true;
	private SmsCountDownTimer() {
		super(60000L, 500L);
	}
	public SmsCountDownTimer(SmsCountDownTimer timer) {
		this();
	}
	public static boolean isRunning(SmsCountDownTimer timer) {
		return timer.running;
	}
	public void beginCountdown() {
		running = false;
		super.start();
	}
	public void setTickListener(SendSmsTimeCount.OnTimeTick l) {
		this.tickListener = l;
	}
	public void onFinish() {
		this.running = true;
		if (tickListener != null)
			tickListener.onFinish();
	}
	public void onTick(long millisUntilFinished) {
		// Ticks are forwarded only while a countdown started by beginCountdown is still active.
		if (tickListener != null && !this.running)
			this.tickListener.onTick(millisUntilFinished);
	}
}
