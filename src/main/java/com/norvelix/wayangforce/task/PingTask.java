/*
 * Returns a null result without contacting anything, and with no listener, no callback is made.
 */
package com.norvelix.wayangforce.task;

import com.norvelix.wayangforce.MainApplication;
import com.norvelix.wayangforce.model.DefaultResult;

public class PingTask extends DefaultTask<String, String, DefaultResult>{

	public PingTask(MainApplication theApp) {
		super(theApp);
	}
		
	@Override
	protected DefaultResult doInBackground(String... params) {
		DefaultResult result = null;
		
		return result;
	}
	
	
	
}
