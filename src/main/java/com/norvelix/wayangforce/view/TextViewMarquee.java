package com.norvelix.wayangforce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that scrolls a text too long for it without having the focus.
 */
public class TextViewMarquee extends TextView {

	public TextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		setSingleLine(true);
		// A limit of -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// A marquee only runs on a focused view, so claiming focus always keeps the text
		// scrolling.
		return true;
	}
}
