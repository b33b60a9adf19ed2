package com.norvelix.helper;

import com.norvelix.http.HelperListener;
import com.norvelix.http.client.AsyncHttpClient;
import com.norvelix.http.client.listener.AsyncHttpClientListener;

public class HelperBase {
	
	/**
	 * Replaced after every finished, failed or aborted request, so callers must not keep a
	 * reference to it.
	 */
	protected AsyncHttpClient client = null;
	protected HelperListener adapterListener = null;
	
	/**
	 * Captured so the anonymous listener can pass the helper itself, not the listener, to the
	 * callbacks.
	 */
	private HelperBase helperBase = this;
	
	public HelperBase(){
		client = new AsyncHttpClient();
	}
	
	/**
	 * Only this constructor wires httpListener into the client; the no-argument one sends no
	 * callbacks.
	 */
	public HelperBase(HelperListener _listener){
		adapterListener = _listener;
		client = new AsyncHttpClient(httpListener); 
	}
	
	public void setAsyncHttpListener(HelperListener _listener){
		adapterListener = _listener;
	}

	/**
	 * The replacement client carries the listener, so the next request's results are forwarded.
	 */
	public void stopCurrentRequest(){
		client.abort();
		client = new AsyncHttpClient(httpListener); 
	}

	//
	// AsyncHttp Listener ..
	//
	protected AsyncHttpClientListener httpListener = new AsyncHttpClientListener() {

		// The parameter named client shadows the field, so each callback renews the field through
		// helperBase.
		public void onSuccess(AsyncHttpClient client, String result,
				Object caller, Object customTag) {

			if ( adapterListener != null) {
				adapterListener.onSuccess(helperBase, result, caller, customTag);
			}

			helperBase.client = new AsyncHttpClient(httpListener); // starter
														// new
														// instance..
		}

		public void onException(AsyncHttpClient client, Exception ex,
				Object caller, Object customTag) {

			if (adapterListener != null) {
				adapterListener.onExceptionRaised(helperBase,
						ex, caller, customTag);
			}

			helperBase.client = new AsyncHttpClient(httpListener); // starter
														// new
														// instance..
		}

		public void onAborted(AsyncHttpClient client, Object caller,
				Object customTag) {

			if (adapterListener != null) {
				adapterListener.onAborted(helperBase, caller, customTag);
			}

			helperBase.client = new AsyncHttpClient(httpListener); // starter
														// new
														// instance..
		}
	};

}
