/*
 * Handles uncaught exceptions by posting a crash report to a server and then scheduling a restart.
 * The report holds the stack trace with "<br />" line breaks, the SDK level, manufacturer, model,
 * the active user's name or "Guest", and the app version name. Next, an alarm is set to reopen
 * MainActivity two seconds later, and the process exits. getHandler creates one shared instance in
 * CUEH on its first call and returns that same instance afterwards.
 */
package com.norvelix.wayangforce;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norvelix.util.HttpPostClient;
import com.norvelix.wayangforce.data.model.User;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CustomUncaughtExceptionHandler implements
Thread.UncaughtExceptionHandler {
	private Context context;
	private PendingIntent bugError;
	public static CustomUncaughtExceptionHandler CUEH;
	private Thread.UncaughtExceptionHandler UEH;
	private MainApplication theApp;

	public CustomUncaughtExceptionHandler(Context context, int flags, MainApplication app) {
		this.context = context;
		// Built from the static MainApplication.context rather than the context argument, so that
		// static must already be set when this constructor runs.
		bugError = PendingIntent.getActivity(
				MainApplication.context,
				0,
				new Intent(MainApplication.context,
						MainActivity.class), flags);
		this.theApp = app;
	}

	/**
	 * Arguments are used only on the first call; later calls return the existing instance
	 * unchanged.
	 */
	public static CustomUncaughtExceptionHandler getHandler(Context context, int flags, MainApplication app) {

		if (CUEH == null)
			CUEH = new CustomUncaughtExceptionHandler(context, flags, app);
		return CUEH;

	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter( writer );
		e.printStackTrace( printWriter );
		String s = writer.toString();
		printWriter.close();

		e.printStackTrace();
		
		StringBuilder string = new StringBuilder();
		for (int i=0;i < e.getStackTrace().length;i++){
			string.append(e.getStackTrace()[i]);
		}

		// Send a crash report to the server
		String url = "https://www.push-server.example/api/android/report.php";
		
		Map<String, String> data = new HashMap<String, String>();
		
		// Newlines become "<br />", so a three-line trace becomes one string with two breaks.
		data.put("stack", s.replace("\n", "<br />"));
		data.put("os", Build.VERSION.SDK_INT + "");
		data.put("manufacturer", Build.MANUFACTURER);
		data.put("device", Build.MODEL);
		
		// theApp and its dataHelper must be non-null, or this line throws inside the crash handler
		// itself.
		User u = this.theApp.dataHelper.getActiveUser();
		
		if(u != null){
			data.put("username", u.getUname());
		}else if(u==null){
			data.put("username", "Guest");
		}
		
		try
		{
		    PackageManager manager = context.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(
		        context.getPackageName(), 0);
		    data.put("wf", info.versionName);
		}
		catch (Exception e1)
		{
		    // If the version lookup fails, the "wf" key is simply left out and the report is still
		    // sent.
		    e1.printStackTrace();
		}
		try {
			HttpPostClient.doPost(url,data);
		} catch (Exception f) {
			// A failed post is only logged, so the restart below still happens.
			f.printStackTrace();
		}

		// Restart the app shortly after this process exits
		AlarmManager mgr = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device; 2000 ms is two seconds after now.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000,
				this.bugError);
		// Ends the process with status 2, which leaves the pending alarm to relaunch MainActivity.
		System.exit(2);
	}

}
