/*
 * Drives the Pedometer activity with shadow accelerometer readings and checks the step count and
 * the figures derived from it. setUp points StepContext at the test application and registers one
 * shadow accelerometer. walk() then pushes synthetic readings to every registered listener while
 * moving the shadow clock forward, so counting depends on both the values and their timing.
 * Setting changes reach the activity either through the Settings screen or directly through
 * default shared preferences, and each test checks them only after pausing and resuming the
 * pedometer.
 */
package com.zalnelix.phone.android.plugin.step;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.koudai.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(AppTestRunner.class)
public class PedometerTest {

    /**
     * The single shadow sensor that every reading is sent from; walk() builds each event on it.
     */
    private Sensor accelerometer;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Index is to set the context that Settings and Pedometer read
        StepContext.context = app;
        // Added to the shadow sensor manager before any Pedometer is built, so the sensor is
        // already listed when the activity looks for an accelerometer.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
    }

    /** Accelerometer readings of walking: each step rises {@code rise} m/s² from its valley, 0.5 s a step. */
    private void walk(int steps, float rise) {
        for (int i = 0; i < steps; i++) {
            // One step is a valley, a peak and a return to 9.8 on the z axis; walk(10, 5) sends
            // 7.3, 12.3 and 9.8 for each of its ten steps.
            for (float z : new float[] { 9.8f - rise / 2, 9.8f + rise / 2, 9.8f }) {
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[] { 0, 0, z }).build());
                // Integer division gives 166 ms per reading, so one step takes 498 ms, close to
                // the half second stated above.
                ShadowSystemClock.advanceBy(Duration.ofMillis(500 / 3));
            }
        }
    }

    private static String text(Pedometer pedometer, int id) {
        return ((TextView) pedometer.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsGiveDistancePaceSpeedAndCaloriesBySettings() {
        ActivityController<Pedometer> controller = Robolectric.buildActivity(Pedometer.class).setup();
        Pedometer pedometer = controller.get();
        walk(10, 5);
        assertEquals("10", text(pedometer, R.id.step_value));
        assertEquals("0.007", text(pedometer, R.id.distance_value));
        assertEquals("公里", text(pedometer, R.id.distance_units));
        // A step about every half second gives 60 / 0.5 = 120 for the pace.
        assertEquals("120", text(pedometer, R.id.pace_value));
        assertEquals("5.0", text(pedometer, R.id.speed_value));
        assertEquals("0.4", text(pedometer, R.id.calories_value));

        // The button only records a started intent and Robolectric does not launch it, so the test
        // builds Settings from that intent itself.
        pedometer.findViewById(R.id.setting_button).performClick();
        Intent intent = shadowOf(pedometer).getNextStartedActivity();
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        ((ListPreference) settings.findPreference("units")).setValue("imperial");
        ((EditTextPreference) settings.findPreference("step_length")).setText("30");
        ((EditTextPreference) settings.findPreference("body_weight")).setText("132");
        ((ListPreference) settings.findPreference("exercise_type")).setValue("walking");
        // The four preference changes are checked only after this pause and resume of the
        // pedometer.
        controller.pause().resume();
        assertEquals("英里", text(pedometer, R.id.distance_units));
        assertEquals("0.005", text(pedometer, R.id.distance_value));
        assertEquals("英里/小时", text(pedometer, R.id.speed_units));
        assertEquals("0.3", text(pedometer, R.id.calories_value));

        pedometer.findViewById(R.id.reset_button).performClick();
        assertEquals("0", text(pedometer, R.id.step_value));
    }

    @Test
    public void stepsFollowTheSensitivity() {
        ActivityController<Pedometer> controller = Robolectric.buildActivity(Pedometer.class).setup();
        walk(4, 2);
        // With the default sensitivity, a rise of 2 m/s² per step is not counted, while a rise of
        // 4 is.
        assertEquals("0", text(controller.get(), R.id.step_value));
        walk(4, 4);
        assertEquals("4", text(controller.get(), R.id.step_value));

        // commit() writes synchronously, so the new sensitivity is stored before the resume below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("sensitivity", "1").commit();
        controller.pause().resume();
        walk(4, 2);
        // The count carries on from 4, so the four gentler steps that now count bring it to 8.
        assertEquals("8", text(controller.get(), R.id.step_value));
    }
}
