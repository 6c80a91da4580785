package com.zalnelix.phone.android.plugin.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts steps from the accelerometer: a step is a peak of the acceleration's magnitude that
 * rises at least the sensitivity threshold (m/s²) above the valley before it.
 */
public class StepDetector implements SensorEventListener {

	private StepListener listener;
	private float threshold = 3f;
	private float last = -1;
	private float valley;
	private boolean rising = false;

	public StepDetector(StepListener listener) {
		this.listener = listener;
	}

	public void setSensitivity(float threshold) {
		this.threshold = threshold;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float value = (float) Math.sqrt(x * x + y * y + z * z);
		if (last < 0) {
			valley = value;
		} else if (rising && value < last) {
			// last was a peak
			rising = false;
			if (last - valley >= threshold) {
				listener.onStep();
				// hands the new counts on to the screen
				listener.passValue();
			}
		} else if (!rising && value > last) {
			// last was a valley
			rising = true;
			valley = last;
		}
		last = value;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
