package com.norvelix.http.client;

import com.norvelix.http.client.listener.AsyncHttpClientListener;

/**
 * A client whose requests report to its listener; abort() ends the one in flight.
 */
public class AsyncHttpClient {
	private final AsyncHttpClientListener listener;

	/**
	 * With no listener, abort() reports nothing.
	 */
	public AsyncHttpClient() {
		this(null);
	}

	public AsyncHttpClient(AsyncHttpClientListener listener) {
		this.listener = listener;
	}

	public void abort() {
		// The listener is told with null for both the caller and the customTag.
		if (listener != null) listener.onAborted(this, null, null);
	}
}
