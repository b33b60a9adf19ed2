/*
 * Stand-in for Google Play services' AdListener (it needs Google's app on a device): hears of an ad's life; no ad loads here, so nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
