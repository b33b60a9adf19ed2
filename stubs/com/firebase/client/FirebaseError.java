/*
 * Stand-in for the legacy Firebase client's FirebaseError: a read that failed.
 */
package com.firebase.client;

public class FirebaseError {
	public static final int NETWORK_ERROR = -24;

	/**
	 * Code and message are dropped, while the real class keeps them for getCode() and
	 * getMessage().
	 */
	public FirebaseError(int code, String message) {
	}
}
