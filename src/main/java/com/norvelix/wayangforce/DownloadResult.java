/*
 * Callback that delivers one String result when an operation completes.
 */
package com.norvelix.wayangforce;

public interface DownloadResult {
	public void onComplete(String result);
}
