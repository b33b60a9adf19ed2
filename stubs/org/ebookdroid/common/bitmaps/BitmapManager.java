/*
 * Stand-in for EBookDroid's BitmapManager (the document viewer is a renderer and is not rebuilt
 * here): it keeps no page bitmaps, so there is nothing to clear.
 */
package org.ebookdroid.common.bitmaps;

public class BitmapManager {

	public static void clear(String reason) {
	}
}
