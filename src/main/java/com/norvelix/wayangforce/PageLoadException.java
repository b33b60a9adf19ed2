/*
 * Declares a checked exception that carries a message and can only be constructed inside this
 * package.
 */
package com.norvelix.wayangforce;

public class PageLoadException extends Exception {
	private static final long	serialVersionUID	= 1L;

	PageLoadException(String detailMessage) {
		super(detailMessage);
	}
}
