/*
 * Login listener whose type parameters ETask and LoginResult shadow, rather than refer to, the
 * types of those names.
 */
package com.norvelix.wayangforce.listener;

public interface ILoginTask<ETask, LoginResult> {
	void onPreExecute(ETask task);
	void onPreExecute(String reference);
	void onPreExecute(ETask task, String reference);
	
	void onPostExecute(ETask task, LoginResult result);
}
