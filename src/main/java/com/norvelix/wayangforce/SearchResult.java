/*
 * Declares a callback interface with the single method onEmpty, which takes no arguments.
 */
package com.norvelix.wayangforce;

public interface SearchResult {
	public void onEmpty();
}
