/*
 * Shows the time left until a target moment and updates it once a second, driven by a
 * CountDownTask that several views can share. The task's Timer fires every second on its own
 * thread and posts messages to a static Handler. One message adds a second to the stored server
 * time, and the next calls every registered OnFinishListener. Each view registers a listener that
 * shows start time minus server time through the TextFormatter. Once nothing is left, the view
 * hides itself and tells its OnCountDownListener.
 */
package com.zenvirio.mars.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import luki.x.task.base.AsyncTask;

import unnamed.DateUtils;

/**
 * 倒计时View
 */
public class CountDownView extends TextView {

	/**
	 * Holds the target time and a server clock that the task moves forward by 1000 ms per tick;
	 * both are compared in milliseconds.
	 */
	public interface CountDownTimeInfo {

		/**
		 * 倒计时的目标时间
		 * 
		 * @return
		 */
		public long getStartTime();

		/**
		 * 同步服务器的时间
		 * 
		 * @return
		 */
		public long getServerTime();

		/**
		 * 设置服务器时间
		 * 
		 * @param timeMillis
		 */
		public void setServerTime(long timeMillis);

	}

	/**
	 * 更新TextView内容的接口
	 */
	public interface TextFormatter {

		/**
		 * Receives the remaining milliseconds, which are above zero whenever updateCountDown calls
		 * it.
		 */
		public CharSequence format(long millis);

	}

	/**
	 * 默认更新内容
	 */
	private TextFormatter textFormatter = new TextFormatter() {
		@Override
		public CharSequence format(long millis) {
			return formatTime(millis);
		}

		public String formatTime(long millis) {
			String formatTimeAgoMillis = DateUtils
					.formatTimeAgoMillis(millis);
			return formatTimeAgoMillis;
		}
	};

	/**
	 * 正常结束后的监听接口
	 */
	public interface OnCountDownListener {

		public void onCountDownFinished(CountDownView countDownView);

	}

	/**
	 * 倒计时结束后是否隐藏
	 */
	private boolean autoHide = true;
	/**
	 * The task this view listens to; switching tasks detaches this view's listener from the old
	 * one.
	 */
	private CountDownTask countDownTask;
	/**
	 * The listener this view added to countDownTask, kept so the same object can be found in the
	 * task's list later.
	 */
	private OnFinishListener finishListener;
	private OnCountDownListener onCountDownListener;

	/**
	 * 同步任务完成后的监听接口
	 */
	public interface OnFinishListener {
		public void onFinish(boolean completed);
	}

	/**
	 * 更新服务器时间显示的任务
	 */
	public static class CountDownTask extends AsyncTask<CountDownTimeInfo, Void, Void> {

		/**
		 * Kept in step with listeners by index: entry i says whether listener i has had its final
		 * call. Listeners are only ever set to null, never removed, so the two lists stay aligned.
		 */
		private List<OnFinishListener> listeners = new ArrayList<CountDownView.OnFinishListener>();
		private List<Boolean> finishedFlags = new ArrayList<Boolean>();

		public void addListener(OnFinishListener listener) {
			listeners.add(listener);
			finishedFlags.add(false);

		}

		/**
		 * Set when the task body runs and null until then, which is why updateCountDown checks it.
		 */
		private CountDownTimeInfo timeInfo;
		/**
		 * A daemon timer, so it does not keep the process alive.
		 */
		private Timer timer = new Timer(true);

		@Override
		public CountDownTask a(CountDownTimeInfo... args) {
			return (CountDownTask) a(AsyncTask.b, args);
		}

		@Override
		protected Void b(final CountDownTimeInfo... args) {
			// Only the first argument is used. The first tick comes one second after this runs,
			// then one per second.
			timeInfo = args[0];
			// 设定服务器时间计时器
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					if (f()) {
						timer.cancel();
					} else {
						{
							// Once the server time has passed the start time, listeners get a call
							// with true and a(true) is invoked. Otherwise message 0 is posted
							// before message 1, so listeners already see the advanced clock.
							if (timeInfo.getStartTime() < timeInfo.getServerTime()) {
								handler.obtainMessage(2, CountDownTask.this).sendToTarget();								
								a(true);
							} else {
								handler.obtainMessage(0, timeInfo).sendToTarget();
								handler.obtainMessage(1, CountDownTask.this).sendToTarget();
							}
						}
					}
				}
			}, 1000, 1000);
			return null;
		}

		/**
		 * Static, so every task shares it; each message carries the task or time info it acts on.
		 */
		private static final Handler handler = new Handler() {

			@Override
			public synchronized void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					try {
						CountDownTimeInfo timeInfo = (CountDownTimeInfo) msg.obj;
						// The clock is only advanced here on the handler's thread, in the same
						// order as the listener calls that read it.
						timeInfo.setServerTime(timeInfo.getServerTime() + 1 * 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
				case 2:
					List<OnFinishListener> listeners = ((CountDownTask) msg.obj).listeners;
					List<Boolean> finishedFlags = ((CountDownTask) msg.obj).finishedFlags;
					for (int i = 0; i < listeners.size(); i++) {
						// A listener is called once with true and is then skipped; with false it
						// keeps being called every tick while the task is not cancelled.
						if (listeners.get(i) != null && !finishedFlags.get(i)) {
							finishedFlags.set(i, msg.what == 2);
							listeners.get(i).onFinish(msg.what == 2);
							// If f() is true after the listener ran, the entry is marked finished
							// so no later message calls that listener.
							if (((CountDownTask) msg.obj).f()) {
								finishedFlags.set(i, true);
							}
						}
					}
					break;
				default:

					break;
				}
			}
		};
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownView(Context context) {
		this(context, null);
	}

	/**
	 * 开始倒数
	 * 
	 * @param countDownTask
	 */
	public void startCountDown(CountDownTask countDownTask) {
		startCountDownWithVisibility(countDownTask, true);
	}

	/**
	 * A null task only hides the view, and only if autoHide from an earlier call is set. Otherwise
	 * the old listener's entry in the previous task is nulled rather than removed, keeping that
	 * task's flags aligned, and a new listener is added to the given task.
	 */
	public void startCountDownWithVisibility(CountDownTask countDownTask, boolean autoHide) {
		if (countDownTask == null) {
			hideCountDown();
		} else {
			if (this.countDownTask != null && finishListener != null) {
				int index = this.countDownTask.listeners.indexOf(finishListener);
				if (index >= 0) {
					this.countDownTask.listeners.set(index, null);
				}
			}
			this.countDownTask = countDownTask;
			this.autoHide = autoHide;
			// A new listener object on each start, so indexOf can later find exactly this one by
			// identity.
			finishListener = new OnFinishListener() {

				@Override
				public void onFinish(boolean completed) {
					updateCountDown();
				}
			};
			countDownTask.addListener(finishListener);
			setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 停止倒数
	 */
	public void hideCountDown() {
		// With autoHide false, the text and visibility stay as they were.
		if (autoHide) {
			setText("");
			setVisibility(View.GONE);
		}

	}

	private void updateCountDown() {
		if (countDownTask != null && countDownTask.timeInfo != null) {
			long startTime = countDownTask.timeInfo.getStartTime();
			long serverTime = countDownTask.timeInfo.getServerTime();
			// Example: a start of 10000 ms and a server time of 7000 ms leave 3000 ms to format;
			// with both at 10000 the countdown ends.
			long countDownTime = startTime - serverTime;
			if (countDownTime <= 0) {
				// Cancels the task; the other listeners of this tick find the count at zero as well
				// and finish themselves.
				countDownTask.a(true);
				hideCountDown();
				notifyCountDownFinished();
			} else {
				setText(textFormatter.format(countDownTime));
			}
		}
	}

	/**
	 * 设置文本内容格式
	 * 
	 * @param textFormatter
	 */
	public void setTextFormatter(TextFormatter textFormatter) {
		this.textFormatter = textFormatter;
	}

	private void notifyCountDownFinished() {
		if (onCountDownListener != null) {
			onCountDownListener.onCountDownFinished(this);
		}
	}

	public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
		this.onCountDownListener = onCountDownListener;
	}

}
