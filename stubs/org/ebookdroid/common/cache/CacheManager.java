/*
 * Stand-in for EBookDroid's CacheManager (the document viewer is a renderer and is not rebuilt here): it
 * takes the app's start-up call.
 */
package org.ebookdroid.common.cache;

import android.content.Context;

public class CacheManager {

	public static void init(Context context) {
	}
}
