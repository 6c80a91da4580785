/*
 * Sizes a SlidingDrawer to its handle and content. The constructor reads android:orientation to
 * learn the sliding axis. Unless that axis is measured EXACTLY, onMeasure measures the handle,
 * gives the content the space left, takes the sum as its own size, and then measures the content
 * again exactly.
 */
package com.zalnelix.phone.android.koudai.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer that can wrap its content: with a wrap_content size along its orientation it
 * takes the handle's size plus the content's, where SlidingDrawer alone would fill its parent.
 */
public class WrapSlidingDrawer extends SlidingDrawer {

	private final boolean vertical;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The orientation is read straight from the android namespace; with no attributes, or none
		// set, the drawer counts as vertical.
		int orientation = attrs == null ? ORIENTATION_VERTICAL
				: attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
		vertical = orientation == ORIENTATION_VERTICAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		// An exact size along the axis needs no wrapping, so SlidingDrawer's own measuring is
		// kept.
		if (vertical ? hMode == MeasureSpec.EXACTLY : wMode == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		View handle = getHandle();
		View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical) {
			int h = handle.getMeasuredHeight();
			// The content may use at most the height left under the handle. For example, an
			// AT_MOST 500 px spec with a 40 px handle allows the content 460 px. An UNSPECIFIED
			// spec stays unspecified.
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - h), hMode == MeasureSpec.UNSPECIFIED ? hMode : MeasureSpec.AT_MOST));
			int width = resolveSize(Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth()), widthMeasureSpec);
			setMeasuredDimension(width, h + content.getMeasuredHeight());
			// SlidingDrawer lays the content out at its own size: remeasure it exactly.
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
		} else {
			int w = handle.getMeasuredWidth();
			// Same as the vertical case, along the width: the content gets at most the width left
			// beside the handle.
			content.measure(MeasureSpec.makeMeasureSpec(
					Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - w), wMode == MeasureSpec.UNSPECIFIED ? wMode : MeasureSpec.AT_MOST), heightMeasureSpec);
			int height = resolveSize(Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight()), heightMeasureSpec);
			// The width is handle plus content; the height is the larger of the two, resolved
			// against the parent's spec. The content is then measured again at that exact size.
			setMeasuredDimension(w + content.getMeasuredWidth(), height);
			content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
