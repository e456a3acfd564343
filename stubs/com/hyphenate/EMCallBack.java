/*
 * Stand-in for the Hyphenate chat SDK's callback (com.hyphenate.EMCallBack).
 */
package com.hyphenate;

/**
 * Outcome of a chat service call.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
