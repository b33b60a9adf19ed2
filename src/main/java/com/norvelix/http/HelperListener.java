/*
 * Callbacks for the three ways a helper request ends: result string, exception or abort, each with
 * tag and user object.
 */
package com.norvelix.http;

import com.norvelix.helper.HelperBase;

/**
 * Receives what a helper's request ended with.
 */
public interface HelperListener {
	void onSuccess(HelperBase helper, String result, Object tag, Object userObject);

	void onExceptionRaised(HelperBase helper, Exception ex, Object tag, Object userObject);

	void onAborted(HelperBase helper, Object tag, Object userObject);
}
