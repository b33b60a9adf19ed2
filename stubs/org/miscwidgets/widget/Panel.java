/*
 * Stand-in for android-misc-widgets' Panel (served by no registry): a panel of content, shown when
 * open and hidden when closed.
 */
package org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

public class Panel extends LinearLayout {
	private boolean open;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hides the whole panel, where the library's keeps its handle shown.
		setVisibility(GONE);
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Returns false when the panel already was in that state.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		if (this.open == open) return false;
		this.open = open;
		setVisibility(open ? VISIBLE : GONE);
		if (animate) {
			AlphaAnimation fade = open ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
			fade.setDuration(300);
			startAnimation(fade);
		}
		return true;
	}
}
