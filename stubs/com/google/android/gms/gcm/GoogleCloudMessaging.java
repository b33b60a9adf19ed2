/*
 * Stand-in for Google Play services' gcm.GoogleCloudMessaging (it needs Google's app on a device): the scope of a push token.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
