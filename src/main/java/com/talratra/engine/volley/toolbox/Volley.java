/*
 * Wires a RequestQueue to a cache that keeps nothing and the HttpURLConnection network, and starts
 * it before returning it.
 */
package com.talratra.engine.volley.toolbox;

import android.content.Context;

import com.talratra.engine.volley.RequestQueue;

public class Volley {

	/**
	 * A started queue over HttpURLConnection, delivering on the main thread.
	 */
	public static RequestQueue newRequestQueue(Context context) {
		RequestQueue queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
		queue.start();
		return queue;
	}
}
