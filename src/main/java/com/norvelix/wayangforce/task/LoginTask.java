/*
 * Logs a user in with a name and password, shows "Login..." first and reports under ETask.Login.
 * On success, it stores the user and session key locally and points user storage at that name.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class LoginTask extends DefaultTask<String, String, DefaultResult>{
	private final ETask t = ETask.Login;
	
	public LoginTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask, "Login...");
	}
	@Override
	protected void onPreExecute(){
		iTask.onPreExecute(t, loadingMessage);
	}
	@Override
	protected void onPostExecute(DefaultResult result) {
		iTask.onPostExecute(t, result);
	}

	@Override
	protected DefaultResult doInBackground(String... params) {
		DefaultResult result = null;
		String username = params[0];
		String password = params[1];
		
		try {
			result = theApp.remoteBusiness.login(username, password);
			// A failed login throws here, so nothing is saved locally and the listener gets the
			// exception's DefaultResult.
			check(result);
			
			// Continue if login is OK
			String sessionKey = result.getKey();
			User user = theApp.dataHelper.getUserByUName(username);
			// A user not yet stored locally is fetched in detail with the new session key and
			// given the next local ID.
			if (user == null) {
				user = theApp.dataHelper.getUserDetail(username, sessionKey, theApp.dataHelper.getNextID());
			}
			theApp.dataHelper.saveOrUpdate(user, sessionKey);		
			theApp.setUserStorage(username);		
		}catch (DefaultException de) {
			de.printStackTrace();
			result = de.get();
		}
		
		return result;
	}
}
