package com.norvelix.util;

import com.norvelix.wayangforce.business.remote.HttpUtils;

import java.io.IOException;
import java.util.Map;

/**
 * Posts a form and returns the answer's body.
 */
public class HttpPostClient {

	public static String doPost(String url, Map<String, String> params) throws IOException {
		// No extra headers are sent. A non-2xx answer reaches the caller as the IOException from
		// postForm.
		return HttpUtils.postForm(url, null, params);
	}
}
