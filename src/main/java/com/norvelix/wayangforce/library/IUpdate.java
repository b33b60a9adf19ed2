package com.norvelix.wayangforce.library;

/**
 * Receives the result or the error text of an update check.
 */
public interface IUpdate {
	
	/**
	 * Callback method for downloaded update (new version app).
	 */
	void update(String string);
	
	void onError(String string);
}
