/*
 * Stand-in for the enjoysay composer button animation (no registry serves it; README, "Stand-ins").
 * Shows (0) or hides (1) the composer buttons without animating them.
 */
package com.enjoysay.views.animation;

import android.view.View;
import android.view.ViewGroup;

public class ComposerButtonAnimation {

	public static void startAnimations(ViewGroup viewgroup, int showOrHide) {
		viewgroup.setVisibility(showOrHide == 0 ? View.VISIBLE : View.GONE);
	}
}
