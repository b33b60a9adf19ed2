/*
 * Handles C2DM broadcasts: registration results and incoming push messages. A new registration ID
 * is sent to the push server by an AsyncTask, and only an exact "SUCCESS" reply stores it under
 * "c2dm_regid" in the "app_settings" preferences. An unregistration clears the stored ID and tells
 * the server. Incoming messages become a status-bar notification only while "receive_notification"
 * is true. The static registerC2DM and unregisterC2DM start the registration service, whose answer
 * returns here later as a REGISTRATION broadcast. mContext is set on every broadcast and read by
 * the inner tasks' onPostExecute.
 */
package com.norvelix.wayangforce;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.norvelix.wayangforce.business.remote.RemoteBusiness;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class C2DMReceiver extends BroadcastReceiver {

	public Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field so the inner AsyncTasks can reach preferences after onReceive returns.
		mContext = context;

		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			SharedPreferences sp = mContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
			// Defaults to false, so messages are dropped until a registration reply has set this
			// flag.
			boolean should_display = sp.getBoolean("receive_notification", false);
			String message = intent.getStringExtra("message");
			String title = intent.getStringExtra("title");
			
			if (should_display) {
				// Titles prefixed "wf:" are only logged and never shown.
				if (title != null && title.startsWith("wf:")) {
					// TODO: handle message
					Log.e("wf", "message starts with \"wf:\", " + message);
					return;
				} else {
					NotificationManager mNotificationManager = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					int icon = R.drawable.icon;
					// Example: a null or "" title becomes "Wayang Force Notification".
					title = (title == null || title.isEmpty()) ? "Wayang Force Notification" : title;
					long when = System.currentTimeMillis();
					Notification notification = new Notification(icon, title, when);
					notification.defaults = notification.flags |= Notification.FLAG_AUTO_CANCEL;
					
					Intent notificationIntent = new Intent(mContext, MainActivity.class);
					// Tapping the notification opens MainActivity.
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
	
					notification.setLatestEventInfo(context, title, message, contentIntent);
					// Every notification uses the same ID, so each new one replaces the one
					// already shown.
					mNotificationManager.notify(1098, notification);
				}
			}
		}
	};

	public void handleRegistration(Context context, Intent intent) {
		mContext = context;
		String registration = intent.getStringExtra("registration_id");
		if (intent.getStringExtra("error") != null) {
			// Registration failed
		} else if (intent.getStringExtra("unregistered") != null) {
			// Unregistration done
			
			SharedPreferences sp = mContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
			
			// Read before removal so the server can be told which ID to drop; if nothing is
			// stored, "" is sent.
			String c2dm_regid = sp.getString("c2dm_regid", "");
			
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("c2dm_regid");
			editor.commit();
			
			// The server call runs off the main thread; its result is shown in onPostExecute.
			unRegisterPushNotification un = new unRegisterPushNotification();
			un.execute(c2dm_regid);
			
		} else if (registration != null) {
			// Send the registration ID to server.
			SharedPreferences sp = mContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
			if (sp.getString("c2dm_regid", "") == "") {
				sendC2dmRegistrationIdToServer sendRegId = new sendC2dmRegistrationIdToServer();
				sendRegId.execute(registration);
			}
		}
	}

	/**
	 * Sends a registration ID to the push server on a background thread and records the outcome in
	 * preferences on the main thread.
	 */
	class sendC2dmRegistrationIdToServer extends AsyncTask<String, Integer, String> {

		private String url;
		private String regid;

		protected String doInBackground(String... params) {
			StringBuilder response = new StringBuilder();
			try {
				// The registration ID is appended as the last path segment of the request URL.
				url = "http://www.push-server.example/index.php/android/register/" + params[0];
				regid = params[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reply lines are joined with no separator; any network or read error is swallowed,
			// leaving a partial or empty reply that onPostExecute treats as failure.
			RemoteBusiness rb = RemoteBusiness.getInstance();
			try {
				InputStream is = rb.getData(url);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = reader.readLine();
				while (line != null) {
					response.append(line);
					line = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
			}
			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact text "SUCCESS" stores the ID; any other reply leaves "c2dm_regid"
			// unset.
			if (result.equals("SUCCESS")) {

				// Save C2DM Reg ID
				SharedPreferences sp = mContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("c2dm_regid", regid);
				editor.putBoolean("receive_notification", true);
				editor.commit();
			} else {
				// Not connected.
				
				SharedPreferences sp = mContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Notifications are enabled on both outcomes, even when the ID was not saved.
				editor.putBoolean("receive_notification", true);
				editor.commit();
			}
			super.onPostExecute(result);
		}

	}

	public static void registerC2DM(Context pContext) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// The "app" extra carries a PendingIntent that identifies this package to the registration
		// service.
		intent.putExtra("app", PendingIntent.getBroadcast(pContext, 0, new Intent(), 0)); // boilerplate
		intent.putExtra("sender", "notify.sender@mail.example");
		intent.setPackage("com.google.android.gsf"); // C2DM lives in Google's services framework
		// The result comes back later as a REGISTRATION broadcast handled in onReceive.
		pContext.startService(intent);
	}
	
	public static void unregisterC2DM(Context pContext) {
		Intent intent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		intent.putExtra("app", PendingIntent.getBroadcast(pContext, 0, new Intent(), 0)); // boilerplate
		intent.setPackage("com.google.android.gsf");
		// The service replies with a REGISTRATION broadcast carrying "unregistered", which
		// handleRegistration handles.
		pContext.startService(intent);
	}
	
	/**
	 * Tells the push server to forget an ID on a background thread; it reads the reply the same
	 * way as the registration task.
	 */
	class unRegisterPushNotification extends AsyncTask<String, Integer, String> {

		private String url;
		private String regid;

		@Override
		protected String doInBackground(String... params) {
			Log.e("wf", "unregistering from Wayang Force Push Notification server...");
			StringBuilder response = new StringBuilder();
			
			try {
				url = "http://www.push-server.example/index.php/android/unregister/" + params[0];
				regid = params[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			RemoteBusiness rb = RemoteBusiness.getInstance();
			try {
				InputStream is = rb.getData(url);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = reader.readLine();
				while (line != null) {
					response.append(line);
					line = reader.readLine();
				}
				reader.close();
			} catch (Exception e) {
			}
			return response.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a "SUCCESS" reply shows the toast; failures are silent.
			if (result.equals("SUCCESS")) {
				Toast.makeText(MainApplication.context, "Disconnected from Cloud2Device network.", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
	}
}
