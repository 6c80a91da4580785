/*
 * Stand-in for the enjoysay "Path" composer menu view (no registry serves it; README, "Stand-ins").
 * The app only declares a field of this type, so it is a plain layout.
 */
package com.enjoysay.views;

import android.content.Context;
import android.widget.RelativeLayout;

public class ComposerLayout extends RelativeLayout {

	public ComposerLayout(Context context) {
		super(context);
	}
}
