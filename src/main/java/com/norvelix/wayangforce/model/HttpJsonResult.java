/*
 * Declares a JSON object, a numeric code, a status and a message, plus the constant NO_ERROR = 0.
 */
package com.norvelix.wayangforce.model;

import org.json.JSONObject;

public class HttpJsonResult {
	private JSONObject jsonObject;
	private int code;

	private String status;
	private String message;

	public static final int NO_ERROR = 0;
}
