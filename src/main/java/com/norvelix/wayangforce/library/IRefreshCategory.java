package com.norvelix.wayangforce.library;

/**
 * Callbacks for a category refresh; exactly one outcome is expected per request.
 */
public interface IRefreshCategory {
	void refreshCategory(); // set the category
	void noInternet(); // called when the server cannot be reached
	void onEmpty();
}
