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
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class Firebase {
	/**
	 * An app's host carries its app id, which may hold characters (such as '_') that the JVM's own
	 * check refuses in a host name: the certificate's DNS names are matched here instead.
	 */
	private static final HostnameVerifier APP_HOST_VERIFIER = new HostnameVerifier() {
		@Override
		public boolean verify(String host, SSLSession session) {
			try {
				Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
				for (List<?> name : names == null ? Collections.<List<?>>emptyList() : names) {
					String dns = String.valueOf(name.get(1)).toLowerCase(Locale.US);
					String h = host.toLowerCase(Locale.US);
					if ((Integer) name.get(0) == 2 && (dns.equals(h) || (dns.startsWith("*.")
							&& h.endsWith(dns.substring(1)) && h.indexOf('.') == h.length() - dns.length() + 1)))
						return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};

	private final String url;

	public Firebase(String url) {
		this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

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
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onCancelled(new FirebaseError(FirebaseError.NETWORK_ERROR, String.valueOf(e.getMessage())));
						}
					});
				}
			}
		}, "Firebase " + url).start();
		return listener;
	}

	private Map<String, Object> read() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url + ".json").openConnection();
		if (c instanceof HttpsURLConnection) ((HttpsURLConnection) c).setHostnameVerifier(APP_HOST_VERIFIER);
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
