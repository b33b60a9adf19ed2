/*
 * ThreadPool calls run on a worker thread, then onFinished.
 */
package com.norvelix.util.listener;

public interface OnThreadListener {
	void run(Thread thread);
	void onFinished(Thread thread, Object tag, Object userObject);
}
