/*
 * Stand-in for Google Play services' ecommerce.Product (it needs Google's app on a device): a product of a purchase hit, which is sent nowhere.
 */
package com.google.android.gms.analytics.ecommerce;

public class Product {
	public Product setId(String id) {
		return this;
	}

	public Product setName(String name) {
		return this;
	}

	public Product setCategory(String category) {
		return this;
	}

	public Product setBrand(String brand) {
		return this;
	}

	public Product setPrice(double price) {
		return this;
	}

	public Product setQuantity(int quantity) {
		return this;
	}
}
