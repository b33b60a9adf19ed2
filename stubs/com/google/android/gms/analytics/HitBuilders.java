/*
 * Stand-in for Google Play services' HitBuilders (it needs Google's app on a device): builds the fields of a hit.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	static class HitBuilder {
		final Map<String, String> fields = new HashMap<String, String>();

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		public ScreenViewBuilder() {
			fields.put("&t", "screenview");
		}
	}

	public static class ExceptionBuilder extends HitBuilder {
		public ExceptionBuilder() {
			fields.put("&t", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			fields.put("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			fields.put("&exf", fatal ? "1" : "0");
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			fields.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			fields.put("&ev", Long.toString(value));
			return this;
		}

		/**
		 * These three ignore their argument and store a fixed "1"; the library keeps the objects
		 * and, at build(), turns them into indexed fields that carry their values, such as one set
		 * per product.
		 */
		public EventBuilder addPromotion(Promotion promotion) {
			fields.put("&promo", "1");
			return this;
		}

		public EventBuilder addProduct(Product product) {
			fields.put("&pr", "1");
			return this;
		}

		public EventBuilder setProductAction(ProductAction action) {
			fields.put("&pa", "1");
			return this;
		}
	}
}
