/*
 * A VolleyError for a server failure, optionally carrying the server's response.
 */
package com.talratra.engine.volley;

/**
 * 访问服务器有错误
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
	public ServerError(NetworkResponse response) {
		super(response);
	}

	public ServerError() {
		super();
	}

}
