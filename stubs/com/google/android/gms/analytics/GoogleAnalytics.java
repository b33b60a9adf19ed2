/*
 * Stand-in for Google Play services' GoogleAnalytics (it needs Google's app on a device): makes trackers, which send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public void dispatchLocalHits() {
	}
}
