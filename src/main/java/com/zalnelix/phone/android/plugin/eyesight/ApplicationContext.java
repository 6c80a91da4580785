/*
 * Keeps one process-wide instance holding the list of registered activities and a two-slot score
 * array that the test screens write and the score screen reads. getScores hands out the live
 * array, so writes through it are seen by every caller.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import java.util.ArrayList;

public class ApplicationContext {

	private ArrayList<BaseActivity> actList = new ArrayList<BaseActivity>();
	/**
	 * setLeftScore writes slot 1 and setRightScore writes slot 0.
	 */
	private int[] scores = new int[2];
	private static ApplicationContext instance = new ApplicationContext();

	public static ApplicationContext getInstance() {
		return instance;
	}

	public void addAct(BaseActivity base) {
		actList.add(base);
	}

	public int[] getScores() {
		return scores;
	}

	public void quit_all() {
		resetScores();
		// Clears both scores first, then finishes activities from the most recently added back to
		// the first.
		for (int i = actList.size() - 1; i >= 0; --i) {
			actList.get(i).finish();
		}
	}

	public void remove(BaseActivity base) {
		actList.remove(base);
	}

	public void resetScores() {
		scores[1] = 0;
		scores[0] = 0;
	}

	public void setLeftScore(int score) {
		scores[1] = score;
	}

	public void setRightScore(int score) {
		scores[0] = score;
	}

}
