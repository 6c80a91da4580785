/*
 * Header view for a pull-to-refresh list: the caller passes the current pull distance to move(),
 * which turns it into top padding and one of the STATE_ constants, while moveToClose() and
 * moveToUpdate() jump straight to the closed or refreshing position. Every path ends in
 * updateView(), which sets the arrow image, the spinner's visibility and a title with mDate
 * appended, all according to mState. Construction looks up resources through ChatList.globalUtils,
 * so that static must be set before any UpdateBar is created.
 */
package com.zalnelix.phone.android.plugin.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.chat.ChatList;
import com.zalnelix.phone.android.usercenter.utils.GlobalUtils;

public class UpdateBar extends FrameLayout {

	private int mPadding = 0;
	private int mState = STATE_CLOSE;
	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_OPEN_MAX = 4;
	public static final int STATE_UPDATE = 6;
	/**
	 * Static and reassigned in every instance's init(), so all instances share the height read
	 * from the updatebar_height dimension.
	 */
	public static  int MAX_HEIGHT = 0;
	private View bar = null;
	private TextView tvTitle = null;
	private ImageView ivArrow = null;
	private ProgressBar pBar = null;
	private GlobalUtils globalUtils = null;
	/**
	 * Appended to every title; setDate() does not redraw, so a new date appears only on the next
	 * move(), moveToClose() or moveToUpdate().
	 */
	private String mDate="";

	public UpdateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public UpdateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public UpdateBar(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		globalUtils = ChatList.globalUtils;
		MAX_HEIGHT = getResources().getDimensionPixelSize(globalUtils.getResid("dimen", "updatebar_height"));
		bar = LayoutInflater.from(getContext()).inflate(
				globalUtils.getResid("layout", "vw_update_bar"), null);
		addView(bar);
		tvTitle = (TextView) bar.findViewById(globalUtils.getResid("id", "bar_tv_title"));
		ivArrow = (ImageView) bar.findViewById(globalUtils.getResid("id", "bar_iv_arrow"));
		pBar = (ProgressBar) bar.findViewById(globalUtils.getResid("id", "bar_pbbar"));
		// Runs last because it dereferences the three child views found just above; mState is
		// still STATE_CLOSE here, so the bar starts with the down arrow.
		updateView();
	}

	public int getState() {
		return mState;
	}
	
	public void setDate(String date){
		mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	/**
	 * For example, -30 is clamped to padding 0 and STATE_CLOSE, 50 gives STATE_OPEN and 200 gives
	 * STATE_OPEN_MAX; move() never produces STATE_UPDATE, and calling it while updating replaces
	 * that state.
	 */
	public void move(int distanceY) {
		Log.e("asdfasdfasdfads","13241234");
		// A distance of exactly 124 matches no branch, so mState keeps its previous
		// value.
		mPadding = distanceY;
		if (mPadding <= 0) {
			mPadding = 0;
			mState = STATE_CLOSE;
		}
		if (mPadding > 0) {
			// 124px is the pull distance that switches to "release to refresh"
			if (mPadding < 124) {
				mState = STATE_OPEN;
			} else if (mPadding > 124) {
				mState = STATE_OPEN_MAX;
			}
		}
		updateView();
		setPadding(0, mPadding, 0, 0);
		invalidate();
	}
	
	public void moveToClose(){
		mPadding = 0;
		setPadding(0, mPadding, 0, 0);
		mState = STATE_CLOSE;
		invalidate();
		updateView();
	}
	public void moveToUpdate(){
		// Uses the same 124 as the threshold in move(), so while refreshing the bar rests at the
		// release distance.
		mPadding = 124;
		setPadding(0, mPadding, 0, 0);
		mState = STATE_UPDATE;
		invalidate();
		updateView();
	}

	/**
	 * Each branch sets both the arrow and the spinner visibility, so leaving STATE_UPDATE brings
	 * the arrow back; an mState matching none of the four constants leaves the views unchanged.
	 */
	private void updateView() {
		if (mState == STATE_UPDATE) {
			ivArrow.setVisibility(View.INVISIBLE);
			pBar.setVisibility(View.VISIBLE);
			tvTitle.setText("正在更新...\n更新于："+mDate);
		} else if (mState == STATE_OPEN) {
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(globalUtils.getResid("drawable", "z_arrow_down"));
			tvTitle.setText("下拉可刷新\n更新于："+mDate);
		} else if (mState == STATE_OPEN_MAX) {
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(globalUtils.getResid("drawable", "z_arrow_up"));
			tvTitle.setText("松开可刷新\n更新于："+mDate);
		} else if (mState == STATE_CLOSE) {
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(globalUtils.getResid("drawable", "z_arrow_down"));
			tvTitle.setText("下拉可刷新\n更新于："+mDate);
		}
	}
}
