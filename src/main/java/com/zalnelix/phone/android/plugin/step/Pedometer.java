/*
 * Pedometer screen. onCreate registers a StepDetector as accelerometer listener, and onDestroy
 * removes it. As the StepListener, onStep raises the count and records the time of each of the
 * last steps. passValue turns the count, those times and the settings into distance, pace, speed
 * and calories, and writes them to the screen. onResume reloads the settings and redraws; the
 * reset button clears the count and redraws.
 */
package com.zalnelix.phone.android.plugin.step;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 计步器: steps from the accelerometer, and from them distance, pace, speed and calories by the
 * settings (units, sensitivity, step length, body weight, exercise type).
 */
public class Pedometer extends Activity implements StepListener {

	/** Pace is taken over the last steps, at most this many. */
	private static final int PACE_STEPS = 10;

	private SensorManager sensorManager;
	private StepDetector detector;
	private int steps = 0;
	/**
	 * elapsedRealtime millis of the most recent steps, oldest first, never more than PACE_STEPS
	 * entries.
	 */
	private LinkedList<Long> stepTimes = new LinkedList<Long>();

	/**
	 * These settings are loaded in onResume and read by passValue; stepLength is in cm and
	 * bodyWeight in kg when metric, in inches and pounds otherwise.
	 */
	private boolean metric;
	private float stepLength;
	private float bodyWeight;
	private boolean running;

	private TextView step_value, distance_value, distance_units, pace_value, speed_value,
			speed_units, calories_value;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(StepContext.getResid("layout", "step_main"));
		ImageButton back = (ImageButton) findViewById(StepContext.getResid("id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		step_value = (TextView) findViewById(StepContext.getResid("id", "step_value"));
		distance_value = (TextView) findViewById(StepContext.getResid("id", "distance_value"));
		distance_units = (TextView) findViewById(StepContext.getResid("id", "distance_units"));
		pace_value = (TextView) findViewById(StepContext.getResid("id", "pace_value"));
		speed_value = (TextView) findViewById(StepContext.getResid("id", "speed_value"));
		speed_units = (TextView) findViewById(StepContext.getResid("id", "speed_units"));
		calories_value = (TextView) findViewById(StepContext.getResid("id", "calories_value"));
		findViewById(StepContext.getResid("id", "reset_button")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reset clears both the count and the pace history; the settings are left
						// as they are.
						steps = 0;
						stepTimes.clear();
						passValue();
					}
				});
		findViewById(StepContext.getResid("id", "setting_button")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(Pedometer.this, Settings.class));
					}
				});

		detector = new StepDetector(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer nothing is registered, so the count stays 0 while the screen
		// still works.
		if (accelerometer != null) {
			sensorManager.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the settings may have changed in Settings
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Any units value other than "imperial" counts as metric; likewise, any exercise type
		// other than "walking" counts as running.
		metric = !"imperial".equals(prefs.getString("units", "metric"));
		// A missing or non-numeric sensitivity falls back to 3.
		detector.setSensitivity(number(prefs, "sensitivity", 3));
		// Defaults are 70 cm or 28 inches for step length and 60 kg or 130 lb for weight, chosen
		// after the units.
		stepLength = number(prefs, "step_length", metric ? 70 : 28);
		bodyWeight = number(prefs, "body_weight", metric ? 60 : 130);
		running = !"walking".equals(prefs.getString("exercise_type", "running"));
		distance_units.setText(getString(StepContext.getResid("string",
				metric ? "step_kilometers" : "step_miles")));
		speed_units.setText(getString(StepContext.getResid("string",
				metric ? "step_kilometers_per_hour" : "step_miles_per_hour")));
		// Redraws right away so that new units or lengths apply to the steps already counted.
		passValue();
	}

	private static float number(SharedPreferences prefs, String key, float byDefault) {
		try {
			// The preference is stored as text; a missing key gives "", and "" or any non-number
			// ends in the default.
			return Float.parseFloat(prefs.getString(key, "").trim());
		} catch (NumberFormatException e) {
			return byDefault;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the activity is gone, so the sensor stops delivering readings to the
		// detector.
		sensorManager.unregisterListener(detector);
		super.onDestroy();
	}

	@Override
	public void onStep() {
		steps++;
		// elapsedRealtime is not affected by changes to the wall clock, so the pace stays right if
		// the time is set.
		stepTimes.add(SystemClock.elapsedRealtime());
		// After the 11th step the oldest time is dropped, which keeps the window at 10 steps.
		if (stepTimes.size() > PACE_STEPS) {
			stepTimes.removeFirst();
		}
	}

	@Override
	public void passValue() {
		// step length in cm or inches; a kilometre is 100000 cm, a mile 63360 inches
		float unitLength = metric ? 100000f : 63360f;
		// Example: 1000 steps at 70 cm give 1000 × 70 / 100000 = 0.7 km.
		float distance = steps * stepLength / unitLength;
		long pace = 0;
		if (stepTimes.size() > 1) {
			// n recorded times span n - 1 intervals: 10 times over 4500 ms give 9 × 60000 / 4500 =
			// 120 steps per minute. Integer division truncates.
			long millis = stepTimes.getLast() - stepTimes.getFirst();
			// Fewer than two times, or a span of 0 ms, leaves the pace at 0.
			pace = millis > 0 ? (stepTimes.size() - 1) * 60000L / millis : 0;
		}
		// Steps per minute × length × 60 minutes per hour ÷ unit length: 120 × 70 × 60 / 100000 =
		// 5.04 km/h.
		float speed = pace * stepLength * 60 / unitLength;
		// kcal per kg of body weight and km: about 1.0 running, 0.7 walking
		float kilograms = metric ? bodyWeight : bodyWeight * 0.4536f;
		// Imperial values are converted before the rate applies: 130 lb × 0.4536 ≈ 58.97 kg, and
		// miles × 1.609344 give km.
		float kilometres = metric ? distance : distance * 1.609344f;
		// Example: 60 kg over 0.7 km gives 42.0 kcal running and 29.4 walking.
		float calories = kilograms * kilometres * (running ? 1.0f : 0.7f);

		step_value.setText(String.valueOf(steps));
		// String.format uses the default locale, so the decimal separator can be a comma.
		distance_value.setText(String.format("%.3f", distance));
		pace_value.setText(String.valueOf(pace));
		speed_value.setText(String.format("%.1f", speed));
		calories_value.setText(String.format("%.1f", calories));
	}
}
