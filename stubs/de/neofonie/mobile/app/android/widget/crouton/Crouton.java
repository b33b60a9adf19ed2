/*
 * Stand-in for Crouton (the de.neofonie package the app imports is served by no registry): a
 * coloured message shown for a few seconds over an activity's content.
 */
package de.neofonie.mobile.app.android.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Crouton {
	private static final long DURATION = 3000;
	private static final List<Crouton> showing = new ArrayList<Crouton>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final Activity activity;
	private final TextView view;
	private int gravity = Gravity.TOP;
	private int xOffset, yOffset;

	private Crouton(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(style.backgroundColor);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style) {
		return new Crouton(activity, text, style);
	}

	public Crouton setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		return this;
	}

	/**
	 * Adds the view at once without animation, so several croutons can overlap; the library queues
	 * them and shows one at a time.
	 */
	public void show() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) return;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
		lp.setMargins(xOffset, yOffset, 0, 0);
		content.addView(view, lp);
		showing.add(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, DURATION);
	}

	private void hide() {
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		showing.remove(this);
	}

	public static void cancelAllCroutons() {
		for (Crouton crouton : new ArrayList<Crouton>(showing)) crouton.hide();
	}
}
