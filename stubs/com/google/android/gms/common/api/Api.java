/*
 * Stand-in for Google Play services' Api (it needs Google's app on a device): names an API that a client asks for.
 */
package com.google.android.gms.common.api;

public final class Api {
	public Api(String name) {
	}
}
