/*
 * Fetches a top-up link for the locally stored active user on a background thread, passing the
 * user name and reqkey to remoteBusiness.topuplink. onPreExecute reads the user. If there is none,
 * the task cancels and the listener is told to log in again.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class TopUpTask extends DefaultTask<String, String, DefaultResult> {

	// CONST
	private final ETask t = ETask.TopUp;

	User user = null;

	public TopUpTask(MainApplication theApp,
			IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask);
	}

	@Override
	protected void onPreExecute() {
		iTask.onPreExecute(t, loadingMessage);

		user = theApp.dataHelper.getActiveUser();

		if (user == null) {
			cancel(true);
		}
	};

	@Override
	protected void onCancelled() {
		// The listener is notified before the base class's own cancellation handling runs.
		iTask.onCancel(t, "Please Login again");
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(DefaultResult result) {
		iTask.onPostExecute(t, result);
	};

	@Override
	protected DefaultResult doInBackground(String... params) {
		DefaultResult result;
		try {

			result = theApp.remoteBusiness.topuplink(user.getUname(),
					user.getReqkey());
			check(result);

		} catch (DefaultException e) {
			e.printStackTrace();
			result = e.get();
		}
		return result;
	}

}
