package com.norvelix.wayangforce.listener;

/**
 * The string-only overload is for callers that have a reference but no task value.
 */
public interface IPreExecTask<T> {
	/**
	 * Callback method that will be called once the remote task is started.
	 */
	void onPreExecute(T type);

	/* pre exec with reference */
	void onPreExecute(T type, String reference);

	void onPreExecute(String reference);
}
