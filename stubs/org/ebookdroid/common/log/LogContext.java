/*
 * Stand-in for EBookDroid's LogContext (the document viewer is a renderer and is not rebuilt here): it
 * takes the app's start-up call.
 */
package org.ebookdroid.common.log;

import android.content.Context;

public class LogContext {

	public static void init(Context context) {
	}
}
