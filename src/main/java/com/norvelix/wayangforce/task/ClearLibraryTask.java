/*
 * Empties the locally stored bookshelf and hidden-book texts, each kept as a DataText keyed by its
 * data type, and notifies no listener when done.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.data.model.DataText;
import com.norvelix.wayangforce.listener.ETask;
import com.norvelix.wayangforce.listener.IDefaultTask;
import com.norvelix.wayangforce.model.DefaultResult;

/**
 * This task will reset the offline bookshelf and hidden book data to empty.
 *
 */
public class ClearLibraryTask extends DefaultTask<Void, Void, DefaultResult>{
	private final ETask t = ETask.ClearLibrary;
	
	public ClearLibraryTask(MainApplication theApp, IDefaultTask<ETask, DefaultResult> iTask) {
		super(theApp, iTask);
	}
	
	public ClearLibraryTask(MainApplication theApp) {
		// This constructor takes no listener, which works because neither hook below calls the
		// listener.
		super(theApp, null);
	}

	@Override
	protected void onPreExecute(){
	}
	
	@Override
	protected void onPostExecute(DefaultResult result) {
	}
	
	@Override
	protected DefaultResult doInBackground(Void... params) {
		DataText d = new DataText();
		
		// Reset bookshelf
		d.setDataType("bookshelfid");
		d.setDataText("");
		theApp.dataHelper.update(d);
		
		// Reset hidden book
		d = new DataText();
		// A fresh DataText is built for each type, so the second update carries only the
		// hiddenbook key and an empty text.
		d.setDataType("hiddenbook");
		d.setDataText("");
		theApp.dataHelper.update(d);
					
		return null;
	}	
}
