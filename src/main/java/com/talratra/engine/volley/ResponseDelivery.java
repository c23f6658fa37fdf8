/*
 * Implemented here by ExecutorDelivery and called by the dispatchers from background threads.
 */
package com.talratra.engine.volley;

/**
 * Hands parsed responses and errors to the request's listeners.
 */
public interface ResponseDelivery {
	void postResponse(Request<?> request, Response<?> response);

	/** The runnable runs after the delivery. */
	void postResponse(Request<?> request, Response<?> response, Runnable runnable);

	/**
	 * Used by NetworkDispatcher for failed requests.
	 */
	void postError(Request<?> request, VolleyError error);
}
