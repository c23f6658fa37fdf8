/*
 * Immutable reply passed to Request.parseNetworkResponse, either from the network or built by
 * CacheDispatcher from a cache entry with status 200. All fields are final and set once in the
 * constructor.
 */
package com.talratra.engine.volley;

import java.util.Map;

/**
 * Status, body and headers of one HTTP reply.
 */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	/** Header names are matched case-insensitively. */
	public final Map<String, String> headers;
	/** True for a 304 reply; data then holds the cached body. */
	public final boolean notModified;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
	}
}
