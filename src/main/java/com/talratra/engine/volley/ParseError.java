/*
 * A VolleyError for a response that could not be parsed, carrying a response or a cause.
 */
package com.talratra.engine.volley;

/**
 * 不能解析的错误
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {
	public ParseError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ParseError() {
	}

	public ParseError(Throwable cause) {
		super(cause);
	}
}
