package com.norvelix.wayangforce.data.model;

/**
 * The server's answer to a forgotten password: its message and 1 for success, 0 otherwise.
 */
public class ForgotResponse {
	private String message;
	private int success;

	public ForgotResponse(String message, int success) {
		this.message = message;
		this.success = success;
	}

	public String getMessage() { return message; }
	public int getSuccess() { return success; }
}
