/*
 * onResume opens the camera and clears the beat state, and the surface callbacks attach the
 * preview, turn on the torch and start frames flowing. Each frame then goes through onPreviewFrame
 * to redAverage and on to onRed, which keeps the moving average, flips the heart icon and writes
 * the rate once each window closes. onPause stops the callback and releases the camera, so camera
 * is null whenever it is not held, and each callback checks this first. All of this runs on the
 * main thread, so the shared fields are used without locks.
 */
package com.zalnelix.phone.android.plugin.heart;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.koudai.R;

import java.io.IOException;
import java.util.LinkedList;

/**
 * 测心跳: a finger over the camera lens, lit by the torch, turns redder with each beat. The mean
 * red of every preview frame is compared with its recent average; each rise above it is a beat,
 * and the time between the first and last beat of each 10 s window gives the rate.
 */
public class HeartRateMonitor extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final long WINDOW = 10000;
	/** Frames in the moving average of red (about a second of preview). */
	private static final int AVERAGE_FRAMES = 30;

	/**
	 * Null both before onResume succeeds and after onPause. The surface callbacks return early in
	 * that case.
	 */
	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder holder;
	private ImageView image;
	private TextView text;

	/**
	 * The last AVERAGE_FRAMES red values. redSum always equals their total, so the average costs
	 * no loop.
	 */
	private LinkedList<Integer> reds = new LinkedList<Integer>();
	private int redSum = 0;
	/**
	 * True while red is above the average, so a rise is counted once and not on every frame that
	 * stays above.
	 */
	private boolean beat = false;
	private int beats = 0;
	/**
	 * The times of the first and last beat in the current window. Only their difference is used.
	 */
	private long firstBeat, lastBeat;
	private long windowStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heart_main);
		holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
		holder.addCallback(this);
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
		ImageButton back = (ImageButton) findViewById(R.id.main_reload);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws a RuntimeException when the camera is busy or unavailable; that
			// is treated the same as a null camera.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			text.setText("无法打开摄像头");
			return;
		}
		text.setText("请用手指轻轻盖住摄像头");
		reds.clear();
		redSum = 0;
		beats = 0;
		windowStart = SystemClock.elapsedRealtime();
		// When the surface already exists, as on a return from pause, surfaceCreated will not fire
		// again, so both callbacks are run by hand to reattach the new camera.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCreated(holder);
			surfaceChanged(holder, 0, 0, 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
		}
		camera.setPreviewCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// The torch lights the finger through the lens; without it the red level would barely
		// change with each beat.
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		// previewSize is set here, before startPreview, so onPreviewFrame always has a size by the
		// time the first frame arrives.
		previewSize = parameters.getPreviewSize();
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		onRed(redAverage(data, previewSize.width, previewSize.height), SystemClock.elapsedRealtime());
	}

	/** Mean red (0..255) of a YUV420SP (NV21) frame: R = Y + 1.402 (V - 128). */
	static int redAverage(byte[] yuv, int width, int height) {
		// A zero-sized frame returns 0 to avoid dividing by zero. For example, Y = 100 and V = 178
		// give v = 50 and R = 100 + 70.1, which rounds to 170; values outside 0..255 are clamped.
		// The sum is a long so that up to 255 per pixel cannot overflow on large frames.
		int frameSize = width * height;
		if (frameSize == 0) {
			return 0;
		}
		long sum = 0;
		for (int row = 0; row < height; row++) {
			// each VU pair below the Y plane serves 2x2 pixels
			int vu = frameSize + (row >> 1) * width;
			for (int col = 0; col < width; col++) {
				int y = yuv[row * width + col] & 0xff;
				// col & ~1 rounds col down to even, so columns 6 and 7 both read the V byte at vu
				// + 6, the first of their VU pair.
				int v = (yuv[vu + (col & ~1)] & 0xff) - 128;
				sum += Math.max(0, Math.min(255, Math.round(y + 1.402f * v)));
			}
		}
		return (int) (sum / frameSize);
	}

	private void onRed(int red, long now) {
		reds.add(red);
		redSum += red;
		// Once more than 30 frames are held, the oldest is dropped and subtracted, so the window
		// slides.
		if (reds.size() > AVERAGE_FRAMES) {
			redSum -= reds.removeFirst();
		}
		// The average includes the current frame, so a single spike raises its own threshold a
		// little.
		int average = redSum / reds.size();
		// A frame exactly equal to the average changes neither state, which adds a little
		// hysteresis around the threshold.
		if (red > average && !beat) {
			beat = true;
			if (beats == 0) {
				firstBeat = now;
			}
			beats++;
			lastBeat = now;
			image.setImageResource(R.drawable.heart_red_icon);
		} else if (red < average && beat) {
			beat = false;
			image.setImageResource(R.drawable.heart_green_icon);
		}
		if (now - windowStart >= WINDOW) {
			if (beats > 1) {
				// N beats span N − 1 intervals. For example, 11 beats with 9000 ms from first to
				// last give 10 × 60000 / 9000 = 66 bpm. With one beat or none the old text stays
				// on screen.
				text.setText((beats - 1) * 60000L / (lastBeat - firstBeat) + " bpm");
			}
			// Only the count restarts. The beat flag and the red average carry over, so a rise
			// already under way is not counted twice.
			beats = 0;
			windowStart = now;
		}
	}
}
