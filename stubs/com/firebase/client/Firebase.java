/*
 * Stand-in for the legacy Firebase client (its server can't be had): a reference to a node of the
 * database, whose value is read over HTTP as <url>/<path>.json, the way Firebase's REST interface
 * serves it, from the store's replacement server.
 */
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Firebase {
	private final String url;

	public Firebase(String url) {
		this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/**
	 * Needs no context here, while the real client requires this call first.
	 */
	public static void setAndroidContext(Context context) {
	}

	public Firebase child(String path) {
		return new Firebase(url + "/" + path);
	}

	/**
	 * Reads the node once, off the main thread, and hands its value to the listener on the main
	 * thread.
	 */
	public ValueEventListener addValueEventListener(final ValueEventListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Map<String, Object> value = read();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onDataChange(new DataSnapshot(value));
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onCancelled(new FirebaseError(FirebaseError.NETWORK_ERROR, String.valueOf(e.getMessage())));
						}
					});
				}
			}
		}, "Firebase " + url).start();
		// The listener hears the node once, not on each later change as in the real client.
		return listener;
	}

	/**
	 * The node's value from the REST address of the app's database; an app id's '_', which a host
	 * name can't hold, is spelt '-' there.
	 */
	private Map<String, Object> read() throws Exception {
		URL node = new URL(url + ".json");
		node = new URL(node.getProtocol(), node.getHost().replace('_', '-').toLowerCase(Locale.US), node.getPort(), node.getFile());
		HttpURLConnection c = (HttpURLConnection) node.openConnection();
		try {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			Map<String, Object> value = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				value.put(key, json.get(key));
			}
			return value;
		} finally {
			c.disconnect();
		}
	}
}
