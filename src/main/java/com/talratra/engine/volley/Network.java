package com.talratra.engine.volley;

/**
 * Performs one request and returns its response.
 */
public interface Network {
	/**
	 * Performs an HTTP request with the given parameters.
	 */
	NetworkResponse performRequest(Request<?> requestWrapper) throws VolleyError;
}
