/*
 * Builds a url-encoded body from the params and sends it as a POST over HttpURLConnection with
 * 20-second connect and read timeouts. It then reads the whole answer as UTF-8 text. The
 * connection is disconnected in the finally block even when writing or reading throws.
 */
package com.norvelix.wayangforce.business.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts to the store's servers.
 */
public class HttpUtils {

	/**
	 * Posts params as an url-encoded UTF-8 form, with the headers if given, and returns the
	 * answer's body; an answer other than 2xx throws.
	 */
	public static String postForm(String url, Map<String, String> headers, Map<String, ?> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs follow the map's iteration order and are joined by '&'. For example, {a=1, b="x
		// y"} gives a=1&b=x+y, and String.valueOf turns a null value into "null".
		for (Map.Entry<String, ?> e : params.entrySet()) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setRequestMethod("POST");
			c.setConnectTimeout(20000);
			c.setReadTimeout(20000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
			}
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			// For an error status such as 404, getInputStream throws an IOException, which reaches
			// the caller after disconnect.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies the body in 8 KB chunks until the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
