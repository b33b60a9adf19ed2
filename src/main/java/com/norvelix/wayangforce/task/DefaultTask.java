package com.norvelix.wayangforce.task;

import android.os.AsyncTask;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.exception.DefaultException;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

/**
 * Shared base for remote tasks: holds the application, the listener and the progress text.
 */
public abstract class DefaultTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	public static int SUCCESS_ = 0;
	protected MainApplication theApp = null;
	protected IDefaultTask<ETask, DefaultResult> iTask = null;
	protected String loadingMessage = "Please wait...";
		
	
	public DefaultTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		this.theApp = theApp;
		this.iTask = iTask;
	}
	
	public DefaultTask(MainApplication theApp) {
		this(theApp, null);
	}
	
	/**
	 * Used when the progress dialog needs a message other than the default.
	 */
	public DefaultTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask, String loadingMessage) {
		this(theApp, iTask);
		this.loadingMessage = loadingMessage;
	}
	
	/**
	 * helper for checking the returned result
	 * @param result
	 * 		DefaultResult object
	 * @throws DefaultException
	 */
	protected final void check(DefaultResult result) throws DefaultException {
		// An error type of SUCCESS_ means success; anything else, or no result, is thrown as
		// DefaultException.
		if (result == null || result.getErrorType() != SUCCESS_) {
			if (result == null) {
				// a general error when online without a response, offline otherwise
				throw new DefaultException(theApp.isOnline()? DefaultException.ERR_ : DefaultException.ERR_OFFLINE);
			}else {
				// Server-reported errors keep their own code and message.
				throw new DefaultException(result.getErrorType(), result.getErrorStatement());
			}
		}
	}
	
}
