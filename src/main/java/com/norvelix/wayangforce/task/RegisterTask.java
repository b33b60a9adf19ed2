/*
 * Registers an account on a background thread. doInBackground sends the user name, password,
 * e-mail and device identifiers to theApp.remoteBusiness. On success it saves a local User, writes
 * the hiddenbook data entry and points user storage at the new name. onPreExecute and
 * onPostExecute pass progress and the result to the listener under ETask.Register.
 */
package com.norvelix.wayangforce.task;

import android.util.Log;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterTask extends DefaultTask<String, String, DefaultResult> {

	// INTERFACE
	private IDefaultTask<ETask, DefaultResult> iTask = null;

	// CONST
	private final ETask t = ETask.Register;
	private final String LOADING_MESSAGE = "Register...";

	// CONSTRUCTOR
	public RegisterTask(MainApplication theApp,
			IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp);
		this.iTask = iTask;
	}

	@Override
	protected void onPreExecute() {
		iTask.onPreExecute(t, LOADING_MESSAGE);
	};

	@Override
	protected void onPostExecute(DefaultResult result) {
		iTask.onPostExecute(t, result);
		// Both error fields are logged for every result, after the listener has seen it.
		Log.e("register", result.getErrorStatement());
		Log.e("register", result.getErrorType() + "");
	};

	private void setDataText() {

		// value = hiddenbook, to check value invisible
		DataText dataText = new DataText();
		dataText.setDataType("hiddenbook");
		dataText.setDataText("");
		theApp.dataHelper.update(dataText);
	}

	// SERVICE
	protected DefaultResult doInBackground(String... params) {
		DefaultResult result;
		try {
			// Expects at least three params in this order; fewer throws
			// ArrayIndexOutOfBoundsException, which the DefaultException handler does not catch.
			String uname = params[0], pass = params[1], email = params[2];

			result = theApp.remoteBusiness.register(uname, pass, email,
					theApp.imei, android.os.Build.DEVICE,
					android.os.Build.MANUFACTURER, android.os.Build.PRODUCT,
					android.os.Build.BRAND);

			// THROW EXCEPTION IF ERROR EXISTS
			check(result);

			// STORE RESULT
			String uid = result.getKey();
			// Built only after check passes, so a failed registration writes nothing locally; the
			// timestamp uses the device's default time zone.
			User user = new User(
					theApp.dataHelper.getNextID(),
					uname,
					uid,
					new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
							.format(new Date()), "1", "");

			theApp.dataHelper.saveOrUpdate(user, uid);
			setDataText();

			// SET STORAGE
			theApp.setUserStorage(uname);

		} catch (DefaultException e) {
			e.printStackTrace();
			result = e.get();
		}
		return result;
	}

}
