package com.norvelix.wayangforce.listener;

/**
 * R is the result type; task says which call finished.
 */
public interface IPostExecTask<R> {
	/**
	 * Callback method that will be called when a remote task completed.
	 */
	void onPostExecute(ETask task, R result);
}
