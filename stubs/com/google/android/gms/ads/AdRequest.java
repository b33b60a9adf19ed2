/*
 * Stand-in for Google Play services' AdRequest (it needs Google's app on a device): a request for an ad, which nothing sends.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
