/*
 * Listener that takes progress for a download id and exposes its WFProgressBar.
 */
package com.norvelix.wayangforce.listener;

import com.norvelix.wayangforce.view.WFProgressBar;

public interface IDownloadProgress {
	void setProgress(int progress, String downloadId);
	WFProgressBar getDownloadBar();
}
