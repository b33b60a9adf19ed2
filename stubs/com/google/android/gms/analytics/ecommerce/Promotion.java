/*
 * Stand-in for Google Play services' ecommerce.Promotion (it needs Google's app on a device): a promotion of a hit.
 */
package com.google.android.gms.analytics.ecommerce;

public class Promotion {
	public Promotion setId(String id) {
		return this;
	}

	public Promotion setName(String name) {
		return this;
	}

	public Promotion setCreative(String creative) {
		return this;
	}

	public Promotion setPosition(String position) {
		return this;
	}
}
