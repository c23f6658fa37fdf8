/*
 * A VolleyError for network failures, built with no data, a response, or a cause.
 */
package com.talratra.engine.volley;

/**
 * 网络返回错误
 */
@SuppressWarnings("serial")
public class NetworkError extends VolleyError {
	public NetworkError() {
	}

	public NetworkError(NetworkResponse response) {
		super(response);
	}

	public NetworkError(Throwable cause) {
		super(cause);
	}
}
