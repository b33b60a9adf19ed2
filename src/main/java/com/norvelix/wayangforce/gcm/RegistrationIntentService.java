/*
 * Runs on the IntentService worker thread for each start: fetches the push token for the app's
 * sender id, posts it with the package name and version name to the server, and stores in the
 * default shared preferences whether all of that succeeded. It then broadcasts the completion
 * intent locally whether or not an exception was caught, so a receiver must read the stored flag
 * to learn the outcome.
 */
package com.norvelix.wayangforce.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.norvelix.wayangforce.R;
import com.norvelix.wayangforce.business.remote.HttpUtils;
import com.norvelix.wayangforce.util.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets this device's push token and registers it with the server, then tells MainActivity
 * (REGISTRATION_COMPLETE) whether that worked (SENT_TOKEN_TO_SERVER).
 */
public class RegistrationIntentService extends IntentService {
	private static final String TAG = "RegIntentService";

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// getToken blocks on network work, which this worker thread allows; the null passes no
			// extra options.
			String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("token", token);
			params.put(Param.PACKAGE_NAME, getPackageName());
			params.put(Param.VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			params.put(Param.DEVICE_ID, 1);
			HttpUtils.postForm(Param.REG_GCM_TOKEN, null, params);
			// Set to true only after postForm returned without throwing.
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
		} catch (Exception e) {
			Log.d(TAG, "Failed to complete token refresh", e);
			// Any exception from the token, the version lookup or the post lands here, so a
			// partial run records false.
			sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
	}
}
