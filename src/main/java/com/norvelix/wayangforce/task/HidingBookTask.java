/*
 * Adds one book ID to the active user's hidden-book list, stores the list locally and sends it to
 * the remote service, then calls the listener under ETask.HidingBook with a null result. Without
 * an active user, the task is cancelled and the listener gets "Please relogin".
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.data.model.User;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

public class HidingBookTask extends DefaultTask<Long, Void, Void>  {
	private final ETask t = ETask.HidingBook;
	User user = null;
	
	public HidingBookTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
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
	protected void onCancelled(Void result) {
		iTask.onCancel(t, "Please relogin");
	}
	
	@Override
	protected void onPostExecute(Void result) {
		iTask.onPostExecute(t, null);
	}
	
	@Override
	protected Void doInBackground(Long... params) {
		Long bid = params[0];				
		
		try {
			// Each ID is appended with a trailing ";". For example, a stored "5;" plus ID 7 gives
			// "5;7;" before compacting.
			String data = theApp.dataHelper.getHiddenBook() + bid + ";";
			DataText d = new DataText();
			d.setDataType("hiddenbook");
			
			data = theApp.compactRemovedData(data);
			d.setDataText(data);
			theApp.dataHelper.update(d);
			theApp.remoteBusiness.saveRemoved(theApp, user.getUname(), data, false);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
