/*
 * Callbacks for the endings of an AsyncHttpClient request: result, exception or abort.
 * AsyncHttpClient.abort() calls onAborted with a null caller and tag.
 */
package com.norvelix.http.client.listener;

import com.norvelix.http.client.AsyncHttpClient;

/**
 * Receives what an AsyncHttpClient's request ended with.
 */
public interface AsyncHttpClientListener {
	void onSuccess(AsyncHttpClient client, String result, Object caller, Object customTag);

	void onException(AsyncHttpClient client, Exception ex, Object caller, Object customTag);

	void onAborted(AsyncHttpClient client, Object caller, Object customTag);
}
