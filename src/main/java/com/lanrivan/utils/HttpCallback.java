package com.lanrivan.utils;

/**
 * Result of a request made through {@link HttpUtils}, delivered on the main thread.
 */
public interface HttpCallback {
	/** The raw response body. */
	void onSucc(String result);

	/** A network or HTTP error text. */
	void onfailed(String error);
}
