/*
 * Forwards accelerometer readings to a caller-supplied Handler. startListening registers a
 * listener at game rate. Each event then posts a Message with the X-axis value as a Float in obj
 * and rounded to an int in arg1. stopListening unregisters the listener, and messages arrive on
 * the handler's own looper thread.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 监听加速度传感器
 */
public class SensorWatcher {

	private SensorManager sensorManager;

	private Handler handler;

	public SensorWatcher(Context context, Handler handler) {
		super();
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.handler = handler;
	}

	private SensorEventListener sensorListener = new SensorEventListener() {

		// 加速度的三维数值，只发送X轴
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor == null)
				return;
			float flag_distance = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			Message msg = new Message();
			msg.obj = flag_distance;
			// Math.round goes to the nearest int, with halves rounded up: 2.5 becomes 3 and -2.6
			// becomes -3.
			msg.arg1 = Math.round(flag_distance);
			handler.sendMessage(msg);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};

	/**
	 * 开始监听
	 */
	public void startListening() {
		if (sensorManager != null) {
			sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stopListening() {
		// Until this runs, every sensor event keeps posting a message to the handler.
		sensorManager.unregisterListener(sensorListener);
	}
}
