/*
 * Asks the remote service about the active user's session, identified by name and request key, and
 * reports the result under ETask.Session. With no active user, the task is cancelled and the
 * listener gets an empty message instead of a result.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class CheckSessionTask extends DefaultTask<Void, Void, DefaultResult>{
	private final ETask t = ETask.Session;
	User user = null;
	
	public CheckSessionTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask);
	}
	
	@Override
	protected void onPreExecute(){
		iTask.onPreExecute(t);
		user = theApp.dataHelper.getActiveUser();
		if (user == null) {
			cancel(true);
		}
	}
	
	@Override
	protected void onPostExecute(DefaultResult result) {
		iTask.onPostExecute(t, result);
	}
	
	@Override
	protected void onCancelled() {
		iTask.onCancel(t, "");
	}
	
	@Override
	protected DefaultResult doInBackground(Void... params) {
		DefaultResult result = null;
		try {
        	result = theApp.remoteBusiness.session(user.getUname(), user.getReqkey());
        	// A null or failing result becomes a DefaultException here, and the listener receives
        	// the DefaultResult that the exception gives back.
        	check(result);
        }catch (DefaultException de) {
        	de.printStackTrace();
			result = de.get();
        }
		
		return result;
	}
}
