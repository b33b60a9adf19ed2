/*
 * Generic task listener in which T names the task kind and R its result. The start and cancel
 * callbacks each come with or without a reference string.
 */
package com.norvelix.wayangforce.listener;

public interface IDefaultTask<T, R> {
	/* pre exec */
	void onPreExecute(T type);
	void onPreExecute(String reference);
	void onPreExecute(T type, String reference);
	/* post exec */
	void onPostExecute(T type, R result);
	void onCancel(T type, R result);
	/* cancel */
	void onCancel(T type, String reference);
}
