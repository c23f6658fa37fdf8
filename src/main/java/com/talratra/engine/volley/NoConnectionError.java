/*
 * A NetworkError for a missing connection, optionally carrying the cause.
 */
package com.talratra.engine.volley;

/**
 * 需要连接的错误
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
