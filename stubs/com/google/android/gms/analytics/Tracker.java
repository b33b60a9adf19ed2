/*
 * Stand-in for Google Play services' Tracker (it needs Google's app on a device): takes hits and sends them nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void set(String key, String value) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
