/*
 * Stand-in for Google Play services' ecommerce.ProductAction (it needs Google's app on a device): what was done with the products of a hit.
 */
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
	public ProductAction(String action) {
	}

	public ProductAction setTransactionId(String id) {
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		return this;
	}

	public ProductAction setTransactionRevenue(double revenue) {
		return this;
	}
}
