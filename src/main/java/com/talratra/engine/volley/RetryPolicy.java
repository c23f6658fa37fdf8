/*
 * Read by Request.getTimeoutMs for each attempt's timeout.
 */
package com.talratra.engine.volley;

/**
 * Timeout and retry rule of one request.
 */
public interface RetryPolicy {
	/**
	 * Read per attempt through getTimeoutMs.
	 */
	int getCurrentTimeout();

	int getCurrentRetryCount();

	/**
	 * Prepares the next attempt; throws the error when no attempt is left.
	 */
	void retry(VolleyError error) throws VolleyError;
}
