/*
 * Stand-in for EBookDroid's EmergencyHandler (the document viewer is a renderer and is not rebuilt here): it
 * takes the app's start-up call.
 */
package org.ebookdroid.common.log;

import android.content.Context;

public class EmergencyHandler {

	/**
	 * Does nothing here; EBookDroid's installs its handler for uncaught exceptions.
	 */
	public static void init(Context context) {
	}
}
