/*
 * Runs a hearing test as three screens in one activity: a start screen, a test screen that plays
 * one tone at a time through Mp3PlayerService and asks yes or no, and a report. A "yes" plays the
 * next higher tone. A "no", or a "yes" on the last tone, ends on the report, which fills a bar and
 * colours the row of each tone heard. Playback progress comes as broadcasts, which a receiver
 * registered for the activity's whole life turns into a percentage.
 */
package com.zalnelix.phone.android.plugin.audition;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.audition.util.JarUtil;

/**
 * 听力测试: plays the tones zaosheng0..11 (8 kHz up to 22.4 kHz) one after another through
 * Mp3PlayerService; the user answers whether each one is heard. The report marks the tones heard.
 */
public class AuditionTestActivity extends Activity {

	private static final String ACTION = "com.zalnelix.phone.android.plugin.audition.receiver";
	/**
	 * One report row id suffix per tone, in the order zaosheng0..11; its length is the number of
	 * tones.
	 */
	private static final String[] REPORT_ROWS = { "8", "10", "12", "14_1", "14_9", "15_8",
			"16_7", "17_7", "18_8", "19_9", "21_1", "22_4" };

	/** The tone playing now, and how many tones from the lowest up were heard. */
	private int tone = 0;
	private int heard = 0;
	private ProgressBar progressBar_mp3;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Position and duration are taken in the same unit, so position 1500 of 6000 shows
			// 25%. Without a duration, or after the report has cleared the bar, nothing changes.
			int duration = intent.getIntExtra("duration", 0);
			if (progressBar_mp3 != null && duration > 0) {
				progressBar_mp3.setProgress(intent.getIntExtra("position", 0) * 100 / duration);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(receiver, new IntentFilter(ACTION));
		show("activity_audio_main");
		Button start = (Button) findViewById(JarUtil.getResid(this, "id", "btn_audiotest_start"));
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTest();
			}
		});
	}

	/** Sets one of the screens with its title bar. */
	private void show(String layout) {
		setContentView(JarUtil.getResid(this, "layout", layout));
		TextView title_txt = (TextView) findViewById(JarUtil.getResid(this, "id", "title_txt"));
		title_txt.setText("听力测试");
		ImageButton back = (ImageButton) findViewById(JarUtil.getResid(this, "id", "main_reload"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showTest() {
		show("activity_audio_test");
		progressBar_mp3 = (ProgressBar) findViewById(JarUtil.getResid(this, "id", "progressBar_mp3"));
		findViewById(JarUtil.getResid(this, "id", "btn_hearing_yes")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hearing tone n means tones 0..n were heard, so heard becomes n+1. After
						// index 11, heard is 12 and the report follows.
						heard = tone + 1;
						if (heard < REPORT_ROWS.length) {
							play(heard);
						} else {
							showReport();
						}
					}
				});
		findViewById(JarUtil.getResid(this, "id", "btn_hearing_no")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showReport();
					}
				});
		// Each new test starts from the lowest tone with nothing heard.
		heard = 0;
		play(0);
	}

	private void play(int index) {
		tone = index;
		progressBar_mp3.setProgress(0);
		Intent intent = new Intent(this, Mp3PlayerService.class);
		// The raw resource is found by name from the index. Each tone goes to the service as a new
		// start intent carrying that id.
		intent.putExtra("mp3id", JarUtil.getResid(this, "raw", "zaosheng" + index));
		startService(intent);
	}

	private void showReport() {
		// Playback stops and the bar reference is cleared, because broadcasts may still arrive
		// after the test screen is gone.
		stopService(new Intent(this, Mp3PlayerService.class));
		progressBar_mp3 = null;
		show("activity_audio_report");
		ProgressBar result = (ProgressBar) findViewById(JarUtil.getResid(this, "id", "progressBar_audiotest"));
		result.setMax(REPORT_ROWS.length);
		result.setProgress(heard);
		// Rows are coloured green from the lowest tone up, one for each tone heard.
		for (int i = 0; i < heard; i++) {
			findViewById(JarUtil.getResid(this, "id", "audiotest_report_" + REPORT_ROWS[i]))
					.setBackgroundColor(0xFF43A047);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver and the service both end with the activity, so no playback outlives the
		// screen.
		unregisterReceiver(receiver);
		stopService(new Intent(this, Mp3PlayerService.class));
		super.onDestroy();
	}
}
