/*
 * Draws a row of page dots, all with one drawable: the count, drawable and spacing setters ask for
 * a new layout and a redraw, while setActiveDot only redraws because the size stays the same.
 */
package com.zalnelix.phone.android.koudai.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots. Every dot is drawn with one drawable (a selector); the dot of the active page
 * is drawn in its selected state.
 */
public class PageIndicator extends View {

	/**
	 * State sets given to the drawable: SELECTED picks the selector's selected look, and the empty
	 * NORMAL set picks its default one.
	 */
	private static final int[] SELECTED = {android.R.attr.state_selected};
	private static final int[] NORMAL = {};

	private int dotCount;
	private int activeDot;
	private int dotSpacing;
	private Drawable dotDrawable;

	public PageIndicator(Context context) {
		super(context);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotCount(int count) {
		dotCount = count;
		requestLayout();
		invalidate();
	}

	public void setDotDrawable(Drawable drawable) {
		dotDrawable = drawable;
		requestLayout();
		invalidate();
	}

	/** Space between two dots, in pixels. */
	public void setDotSpacing(int spacing) {
		dotSpacing = spacing;
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int page) {
		activeDot = page;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		if (dotDrawable != null && dotCount > 0) {
			// Example: 4 dots 10 px wide with 6 px spacing need 4*10 + 3*6 = 58 px. With no
			// drawable or no dots, only the padding is measured.
			w = dotCount * dotDrawable.getIntrinsicWidth() + (dotCount - 1) * dotSpacing;
			h = dotDrawable.getIntrinsicHeight();
		}
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (dotDrawable == null) {
			return;
		}
		int w = dotDrawable.getIntrinsicWidth();
		int h = dotDrawable.getIntrinsicHeight();
		// Dots are centred in the height inside the padding; in a view shorter than a dot they
		// stay at the top padding.
		int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2);
		int left = getPaddingLeft();
		for (int i = 0; i < dotCount; i++) {
			// The state is set before each draw because one drawable serves every dot. An
			// activeDot outside 0..dotCount-1 leaves all the dots normal.
			dotDrawable.setState(i == activeDot ? SELECTED : NORMAL);
			dotDrawable.setBounds(left, top, left + w, top + h);
			dotDrawable.draw(canvas);
			left += w + dotSpacing;
		}
	}
}
