/*
 * Fetches the active user's balance from the remote service and reports it to the listener under
 * ETask.Balance. onPreExecute loads the user, and doInBackground sends that user's name and
 * request key. With no active user, the task is cancelled and the listener hears "Please Login
 * again." instead of getting a result.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class BalanceTask extends DefaultTask<Void, Void, DefaultResult>{
	private final ETask t = ETask.Balance;
	User user = null;
	
	public BalanceTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask);
	}
	
	@Override
	protected void onPreExecute(){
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
		iTask.onCancel(t, "Please Login again.");
		super.onCancelled();
	}
	
	@Override
	protected DefaultResult doInBackground(Void... params) {
		DefaultResult result = null;
		RemoteBusiness remoteBusiness = theApp.remoteBusiness;
		try {
			result = remoteBusiness.balance(user.getUname(), user.getReqkey());
			// check throws when the result is null or its error type is not SUCCESS_, so the
			// listener then gets the DefaultResult taken from the exception.
			check(result);
			
		}catch (DefaultException de) {
			de.printStackTrace();
			result = de.get();
		}		
		return result;
	}
}
