/*
 * Stand-in for EBookDroid's SettingsManager (the document viewer is a renderer and is not rebuilt here): it
 * takes the app's start-up call.
 */
package org.ebookdroid.common.settings;

import android.content.Context;

public class SettingsManager {

	public static void init(Context context) {
	}
}
