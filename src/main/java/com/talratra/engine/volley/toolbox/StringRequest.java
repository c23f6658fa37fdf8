/*
 * Holds the form fields and the success listener given at construction. The base class reads the
 * fields through getParams, and deliverResponse hands each decoded reply text to that one
 * listener.
 */
package com.talratra.engine.volley.toolbox;

import com.talratra.engine.volley.Request;
import com.talratra.engine.volley.Response;

import java.util.Map;

/**
 * A request that posts a form and delivers the reply as text; subclasses decode the body.
 */
public abstract class StringRequest extends Request<String> {
	private final Map<String, String> params;
	private final Response.Listener<String> listener;

	public StringRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
