/*
 * Stand-in for the Hyphenate chat SDK's error (com.hyphenate.exceptions.HyphenateException).
 */
package com.hyphenate.exceptions;

/**
 * A refused chat service call, with its error code.
 */
public class HyphenateException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public HyphenateException(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
