/*
 * Stand-in for Google Play services' appindexing.Action (it needs Google's app on a device): what the user does with a Thing, for App Indexing.
 */
package com.google.android.gms.appindexing;

public final class Action {
	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

	private Action() {
	}

	public static final class Builder {
		public Builder(String actionType) {
		}

		public Builder setObject(Thing object) {
			return this;
		}

		public Builder setActionStatus(String status) {
			return this;
		}

		public Action build() {
			return new Action();
		}
	}
}
