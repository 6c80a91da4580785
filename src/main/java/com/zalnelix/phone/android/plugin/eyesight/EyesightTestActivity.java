/*
 * Runs one letter-reading pass for one eye, chosen by the "on_eye" extra, which ReadyActivity sets
 * to 1 when it starts the test for a result and to 0 otherwise. A letter is shown at shrinking
 * sizes; tapping the test area reveals a four-cell grid of candidates, and a tap on a cell or on
 * the "too small" button goes to oprateWithLogic. Correct answers add a point to this eye's shared
 * score slot and shrink the letter, while two misses in a row or a correct answer at the smallest
 * size end the pass. Eye 1 ends by returning result 1001 to ReadyActivity, and eye 0 ends by
 * opening ScoreActivity.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.eyesight.util.JarUtil;

import java.util.Random;

public class EyesightTestActivity extends BaseActivity {

	/**
	 * Index into ALPHBET of the letter on screen; it is always taken from current_data_index, so
	 * the right answer is one of the grid cells.
	 */
	private int curLetterIndex = 2;
	/**
	 * Index into FONT_SIZE; it rises only together with a score point, so it equals the points
	 * gained in this pass.
	 */
	private int curFontSizeIndex = 0;
	private int current_index;
	private GridView gridView = null;
	private FrameLayout test_view = null;
	private FrameLayout answer_view = null;
	private TextView txt_letter = null;
	/**
	 * Seven text sizes in sp from largest to smallest; reaching the last entry, 3.5, takes six
	 * correct answers.
	 */
	private float[] FONT_SIZE = { 23, 15, 13, 10, 7, 5, 3.5f };
	public static final String[] ALPHBET = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	LayoutInflater inflater = null;
	/**
	 * Misses since the last correct answer; only a correct answer resets it.
	 */
	private int errorCount = 0;
	private Button btn_no_clear = null;
	private GridAdapter adapter = null;
	/**
	 * Assigned in onResume, which runs before any click can reach oprateWithLogic.
	 */
	private int[] scores;

	/**
	 * Ratios of the screen size to a 320x480 base, used to size the grid cells.
	 */
	private float scr_heigtScale = 0;
	private float scr_widthScale = 0;
	/**
	 * Either 1 or 0, read from the intent in onCreate; it picks the score slot and how the pass
	 * ends.
	 */
	private int on_eye = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"eye_sight_test_activity"));
		init();
		initScr_Scale();
		on_eye = getIntent().getIntExtra("on_eye", 1);
		// A pass starts from 0, so points of an aborted pass are not counted again.
		ApplicationContext.getInstance().getScores()[on_eye] = 0;
		// For eye 0 the answer panel's left padding moves to its right side, and the button's
		// right padding moves to its left with its text left-aligned, mirroring the layout.
		if (on_eye == 0) {
			answer_view.setPadding(0, 0, answer_view.getPaddingLeft(), 0);
			btn_no_clear.setPadding(btn_no_clear.getPaddingRight(), 0, 0, 0);
			btn_no_clear.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	private void init() {
		test_view = (FrameLayout) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "test_to_test_view"));
		answer_view = (FrameLayout) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "test_to_answer_view"));
		txt_letter = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "test_txt_letter"));
		gridView = (GridView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "test_girdView"));
		btn_no_clear = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id",
				"test_btn_tooSmall_to_see_clear"));

		// The answer grid stays hidden until the test area is tapped, and every answer path hides
		// it again.
		test_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				answer_view.setVisibility(View.VISIBLE);
			}
		});
		// An empty string never matches a letter, so "too small to see" counts as a miss.
		btn_no_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				answer_view.setVisibility(View.GONE);
				oprateWithLogic("");
			}
		});

		inflater = LayoutInflater.from(this);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		// The adapter is set just above, so notifyDataSetChanged inside this call has a grid to
		// refresh.
		get_a_random_letter();
		ImageButton btn_go_back = (ImageButton) findViewById(JarUtil
				.getResid(getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives the same results as the back key in onKeyDown, but finishes the screen
				// here explicitly.
				if (on_eye == 1) {
					Intent intent = new Intent(EyesightTestActivity.this,
							ReadyActivity.class);
					setResult(1001, intent);
					finish();
				} else {
					Intent intent = new Intent(EyesightTestActivity.this,
							ReadyActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});

	}

	private Random random = new Random();
	/**
	 * Indices into ALPHBET for the four grid cells; the adapter reads this same array when it
	 * draws.
	 */
	private int current_data_index[] = new int[] { 3, 9, 15, 24 };

	/**
	 * Reshuffles the four candidates, then picks one of them as the target and shows it at the
	 * current size.
	 */
	private void get_a_random_letter() {
		initOther3LetterRandom(current_data_index);
		adapter.notifyDataSetChanged();
		// The unsigned shift clears the sign bit so the remainder is 0..3; for nextInt() == -5 a
		// plain % 4 would give -1.
		int index = current_data_index[(random.nextInt() >>> 1) % 4];
		curLetterIndex = index;

		txt_letter.setText(ALPHBET[index]);
		txt_letter.setTextSize(FONT_SIZE[curFontSizeIndex]);
	}

	/**
	 * Each slot draws a value in 0..25 and takes it only if no slot already holds it, which keeps
	 * the four cells distinct. On a clash the slot keeps its old letter: with {3,9,15,24}, if slot
	 * 0 draws 9 it stays 3.
	 */
	private void initOther3LetterRandom(int orerID[]) {
		for (int i = 0; i < orerID.length; i++) {
			int r = (random.nextInt() >>> 1) % 26;
			if (isNotInArray(orerID, r)) {
				orerID[i] = r;
			}
		}

	}

	private boolean isNotInArray(int[] current_data_index, int r) {
		for (int i = 0; i < current_data_index.length; i++) {
			if (r == current_data_index[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Always reports four cells, one per current_data_index entry; each cell shows its letter and
	 * submits that letter as the answer when tapped.
	 */
	private class GridAdapter extends BaseAdapter {

		public GridAdapter() {

		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int index, View view, ViewGroup parent) {
			if (view == null) {
				// New views get a 134 by 134 cell scaled to the screen; recycled views keep their
				// size, and their listener is replaced below.
				view = inflater
						.inflate(
								JarUtil.getResid(getApplicationContext(),
										"layout", "grid_view_item"), null);
				// On a 480x800 screen the scales are 1.5 and about 1.67, so the cell is 201 by 223
				// pixels.
				view.setLayoutParams(new AbsListView.LayoutParams(
						(int) (134 * scr_widthScale),
						(int) (134 * scr_heigtScale)));
				TextView txt_grid_letter = (TextView) view.findViewById(JarUtil
						.getResid(getApplicationContext(), "id",
								"txt_grid_letter"));
			}

			String letter = "N";
			int value = current_data_index[index];
			if (value != -1) {
				letter = ALPHBET[value];
			} else {
				ALPHBET[value] = letter;
			}
			TextView txt_grid_letter = (TextView) view.findViewById(JarUtil
					.getResid(getApplicationContext(), "id", "txt_grid_letter"));
			txt_grid_letter.setText(letter);

			// The cell's text is read when it is tapped, so a reused view reports the letter it
			// shows at that moment.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					TextView txt_letter = (TextView) view
							.findViewById(JarUtil.getResid(
									getApplicationContext(), "id",
									"txt_grid_letter"));
					String answer = txt_letter.getText().toString();
					oprateWithLogic(answer);
				}
			});
			return view;
		}

	}

	/**
	 * Reads the display size in pixels; it runs after init but before the grid lays out its cells.
	 */
	private void initScr_Scale() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scr_widthScale = (float) dm.widthPixels / (float) 320;
		scr_heigtScale = (float) dm.heightPixels / (float) 480;
	}

	/**
	 * Handles one answer and always hides the grid first.
	 */
	private void oprateWithLogic(String letter) {
		answer_view.setVisibility(View.GONE);
		if (letter.equals(ALPHBET[curLetterIndex])) {
			// Below the smallest size a correct answer earns a point, moves to the next size,
			// draws a new letter and clears the miss count; a correct answer at size 5 gives the
			// sixth point and moves to 3.5.
			if (curFontSizeIndex < FONT_SIZE.length - 1) {
				Log.d("devtag", "");
				scores[on_eye]++;
				curFontSizeIndex++;
				get_a_random_letter();
				errorCount = 0;
			} else {
				// A correct answer at the smallest size ends the pass without an extra point.
				if (on_eye == 1) {
					Intent intent = new Intent(this, ReadyActivity.class);
					setResult(1001, intent);
					finish();
				} else {
					Intent intent = new Intent(this, ScoreActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} else {
			// A miss always draws a new letter at the same size.
			get_a_random_letter();
			errorCount++;
			// The second miss in a row ends the pass, and reduceOne first removes a point only if
			// this happened at the smallest size.
			if (errorCount == 2 && on_eye == 1) {
				reduceOne();
				Intent intent = new Intent(this, ReadyActivity.class);
				setResult(1001, intent);
				finish();
			} else if (errorCount == 2 && on_eye == 0) {
				reduceOne();
				Intent intent = new Intent(this, ScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Reaching size 3.5 with 6 points and then missing twice leaves 5.
	 */
	private void reduceOne() {
		if (curFontSizeIndex == (FONT_SIZE.length - 1)) {
			scores[on_eye] = scores[on_eye] - 1;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The right eye returns 1001 to the waiting ReadyActivity; the left eye opens a new one.
	 * Default handling then finishes this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ReadyActivity.class);
			if (on_eye == 1) {
				setResult(1001, intent);
			} else {
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reference to the shared score array is refreshed each time the screen resumes.
		scores = ApplicationContext.getInstance().getScores();
	}
}
