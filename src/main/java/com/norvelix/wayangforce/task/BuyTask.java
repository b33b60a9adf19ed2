/*
 * Sends a purchase request for one book ID for the active user and reports the outcome under
 * ETask.Buy. The listener first gets the "Please wait..." message, then the result or, with no
 * user logged in, a cancel with "Please Login again".
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.business.remote.RemoteBusiness;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class BuyTask extends DefaultTask<String, String, DefaultResult>{
	/**
	 * Its own listener field, set after the superclass constructor that takes no listener; every
	 * callback in this class goes through it.
	 */
	private IDefaultTask<ETask, DefaultResult> iTask = null;
	private final ETask t = ETask.Buy;
	private final String LOADING_MESSAGE = "Please wait...";
	User user = null;
	
	public BuyTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp);
		this.iTask = iTask;
	}
	
	@Override
	protected void onPreExecute(){
		iTask.onPreExecute(t, LOADING_MESSAGE);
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
		iTask.onCancel(t, "Please Login again");
		super.onCancelled();
	}
	
	@Override
	protected DefaultResult doInBackground(String... params) {
		DefaultResult result = null;
		// The single execute argument is the book ID; the three empty strings fill the remaining
		// purchasing arguments.
		String bid = params[0];
		
		RemoteBusiness remoteBusiness = theApp.remoteBusiness;
		try {
			result = remoteBusiness.purchasing(user.getUname(), user.getReqkey(), bid, "", "", "");
			check(result);
		}catch (DefaultException de) {
			de.printStackTrace();
			result = de.get();
		}
		
		return result;
	}
	
	
}
