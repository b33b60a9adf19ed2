/*
 * Asks the server to restore the active user's library on a background thread, using the user name
 * and reqkey of the locally stored user. onPreExecute looks the user up and keeps it in a field
 * for doInBackground. The listener is told of the start, the result or a cancellation under
 * ETask.RestoreLibrary.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class RestoreLibraryTask extends DefaultTask<Void, Void, DefaultResult> {

	// CONST
	private final ETask t = ETask.RestoreLibrary;

	User user = null;

	// CONSTRUCTOR
	public RestoreLibraryTask(MainApplication theApp,
			IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask);
	}

	@Override
	protected void onPreExecute() {
		iTask.onPreExecute(t);

		user = theApp.dataHelper.getActiveUser();

		// doInBackground reads user's fields directly, so the task is cancelled here when no
		// active user is stored.
		if (user == null) {
			cancel(true);
		}
	};

	@Override
	protected void onPostExecute(DefaultResult result) {
		iTask.onPostExecute(t, result);
	};

	@Override
	protected void onCancelled() {
		iTask.onCancel(t, "");
	};

	// SERVICE
	@Override
	protected DefaultResult doInBackground(Void... params) {
		DefaultResult result;
		try {

			result = theApp.remoteBusiness.restoreLibrary(user.getUname(),
					user.getReqkey());
			check(result);

		} catch (DefaultException e) {
			e.printStackTrace();
			result = e.get();
		}
		return result;
	}

}
