/*
 * Re-downloads the active user's hidden-book list and stores its compacted form locally as the
 * hiddenbook DataText. There is no onPostExecute override, so the listener hears nothing on
 * success; only a cancel for a missing user reaches it, with "Please re-login".
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class RefreshLibraryTask extends DefaultTask<Long, Void, Void>  {
	private final ETask t = ETask.RefreshLibrary;
	User user = null;
	
	public RefreshLibraryTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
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
	protected void onCancelled(Void result) {
		iTask.onCancel(t, "Please re-login");
	}
	
	@Override
	protected Void doInBackground(Long... params) {
		// This is the same fetch-and-store step LibraryTask runs before loading the bookshelf:
		// empty data, flag true, and the result compacted.
		String dismiss = theApp.remoteBusiness.saveRemoved(theApp, user.getUname(), "", true);
        
        DataText dtext = new DataText();
        dtext.setDataType("hiddenbook");
        dtext.setDataText(theApp.compactRemovedData(dismiss));
        theApp.dataHelper.update(dtext);

		return null;
	}

}
