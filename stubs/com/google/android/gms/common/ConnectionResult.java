/*
 * Stand-in for Google Play services' ConnectionResult (it needs Google's app on a device): the result codes of Play services.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
