/*
 * Stand-in for Google Play services' StandardExceptionParser (it needs Google's app on a device): describes an exception for a hit.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	public String getDescription(String threadName, Throwable t) {
		return t.getClass().getSimpleName() + " (@" + threadName + ") " + t.getMessage();
	}
}
