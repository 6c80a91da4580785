/*
 * Feeds the heart-rate activity preview frames whose red chroma swings 72 times a minute, and
 * checks that the rate it shows is between 70 and 74 bpm. The camera preview is shrunk to 32×24
 * and the surface callbacks are replayed so the preview starts with the torch on. Frames then
 * arrive one per 40 ms of simulated clock until the text ends in "bpm".
 */
package com.zalnelix.phone.android.plugin.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.zalnelix.phone.android.AppTestRunner;
import com.zalnelix.phone.android.koudai.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class HeartRateMonitorTest {

    private static final int WIDTH = 32;
    private static final int HEIGHT = 24;

    /** A preview frame of one colour: luma y, chroma v (and u = 128). */
    private static byte[] frame(int y, int v) {
        // The buffer is a luma plane of WIDTH×HEIGHT bytes followed by half as many chroma bytes
        // in V,U pairs, as in NV21. For 32×24 that is 768 + 384 = 1152 bytes.
        byte[] data = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(data, 0, WIDTH * HEIGHT, (byte) y);
        for (int i = WIDTH * HEIGHT; i < data.length; i += 2) {
            // Values above 127 wrap as signed bytes: 180 is stored as -76, and a reader masking
            // with 0xFF gets 180 back.
            data[i] = (byte) v;
            data[i + 1] = (byte) 128;
        }
        return data;
    }

    @Test
    public void previewFramesOfA72BpmPulseGiveAbout72Bpm() {
        HeartRateMonitor monitor = Robolectric.buildActivity(HeartRateMonitor.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) shadowOf((SurfaceView) monitor.findViewById(R.id.preview))).getFakeSurfaceHolder();
        // the device's camera: its preview size and its frames
        Camera camera = ReflectionHelpers.getField(monitor, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);
        // Every callback the activity registered gets surfaceCreated, and surfaceChanged follows
        // at 58, the order a real surface reports them in.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 320, 240);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        TextView text = monitor.findViewById(R.id.text);
        for (int t = 40; !text.getText().toString().endsWith("bpm"); t += 40) {
            // This caps the run at 252 frames (t = 40 to 10080 ms), so a rate that never appears
            // fails the test instead of looping forever.
            assertTrue(t <= 10100);
            // One beat lasts 60000 / 72 ≈ 833 ms. For example, t = 200 gives sin(1.51) ≈ 1, so red
            // = 20 and V = 180. Over a beat V sweeps from 140 to 180 while luma stays at 128.
            int red = (int) Math.round(20 * Math.sin(2 * Math.PI * t / (60000.0 / 72)));
            shadowOf(camera).invokePreviewCallback(frame(128, 160 + red));
            // Advancing the clock after each frame puts consecutive frames 40 ms apart on
            // SystemClock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        }
        Matcher bpm = Pattern.compile("(\\d+) bpm").matcher(text.getText());
        assertTrue(bpm.matches());
        int rate = Integer.parseInt(bpm.group(1));
        assertTrue("rate " + rate, rate >= 70 && rate <= 74);
    }
}
