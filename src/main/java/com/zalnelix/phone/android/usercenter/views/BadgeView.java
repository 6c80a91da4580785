/*
 * Lays a hidden white text badge over a target view by wrapping the target in a tagged
 * FrameLayout, which later badges for the same target reuse. show() sets the badge's gravity to
 * top-right or centre and makes it visible, and hide() takes it out of layout again.
 */
package com.zalnelix.phone.android.usercenter.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over a target view. The target is put in a FrameLayout (one per target,
 * shared by the badges made for it) that the badge is laid over.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_CENTER = 5;

	private static final String CONTAINER = "badge_container";

	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container;
		// A parent already tagged as the container means an earlier badge wrapped this target, so
		// that container is reused rather than nesting a second one.
		if (parent instanceof FrameLayout && CONTAINER.equals(parent.getTag())) {
			container = (FrameLayout) parent;
		} else {
			container = new FrameLayout(context);
			container.setTag(CONTAINER);
			// The container takes the target's old index and layout params so it fills the
			// target's former slot; the target must already have a parent.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, lp);
			container.addView(target);
		}
		container.addView(this);
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void show() {
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				badgePosition == POSITION_CENTER ? Gravity.CENTER : Gravity.TOP | Gravity.RIGHT));
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
