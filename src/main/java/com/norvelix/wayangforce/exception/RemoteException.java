package com.norvelix.wayangforce.exception;

/**
 * Errors of the socket protocol: no answer at all, or an answer that refuses the session key.
 */
public class RemoteException extends Exception {
	private static final long serialVersionUID = -4218375560180938741L;

	public static final int ERROR_NETWORK_DOWN = 1;
	public static final int ERROR_INVALID_KEY = 2;

	/**
	 * This is one of the ERROR_ constants, and the message carries it: code 1 gives "remote error
	 * 1".
	 */
	private final int errorCode;

	public RemoteException(int errorCode) {
		super("remote error " + errorCode);
		this.errorCode = errorCode;
	}
}
