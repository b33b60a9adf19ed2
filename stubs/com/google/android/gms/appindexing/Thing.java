/*
 * Stand-in for Google Play services' appindexing.Thing (it needs Google's app on a device): what a screen shows, for App Indexing.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

	private Thing() {
	}

	public static final class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public Builder setUrl(Uri url) {
			return this;
		}

		public Thing build() {
			return new Thing();
		}
	}
}
