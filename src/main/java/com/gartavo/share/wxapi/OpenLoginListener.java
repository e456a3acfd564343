package com.gartavo.share.wxapi;

/**
 * Receives the outcome of a sign-in through an open platform (WeChat).
 */
public interface OpenLoginListener {
	/** Signed in: the platform's access token and the user's open id. */
	void onSuccess(String accessToken, String openId);

	/** Sign-in did not happen. */
	void onFailure();
}
