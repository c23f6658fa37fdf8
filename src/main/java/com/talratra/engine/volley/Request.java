/*
 * Base for typed requests: subclasses supply parseNetworkResponse and deliverResponse, and may
 * override getParams. RequestQueue.add attaches the queue. The dispatchers add markers, set the
 * cache entry and check cancelation. finish removes the request from the queue and writes its
 * marker log.
 */
package com.talratra.engine.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request: what to send, how to parse the reply and whom to tell.
 */
public abstract class Request<T> {
	/** Markers of this request's way through the queue. */
	final MarkerLog eventLog = new MarkerLog();

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	/**
	 * Every request starts with its own DefaultRetryPolicy; setRetryPolicy returns the request for
	 * chaining.
	 */
	private RetryPolicy retryPolicy = new DefaultRetryPolicy();
	private RequestQueue requestQueue;
	private CacheEntry cacheEntry;
	/**
	 * Volatile because cancel may run on one thread while dispatcher and delivery threads read the
	 * flag.
	 */
	private volatile boolean canceled;
	private boolean delivered;
	/** Compared by RequestQueue.cancelAll. */
	Object tag;

	/**
	 * @param method 0 GET, 1 POST
	 */
	public Request(int method, String url, Response.ErrorListener errorListener) {
		this.method = method;
		this.url = url;
		this.errorListener = errorListener;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The URL alone is the key, so a GET and a POST to the same URL share a cache entry.
	 */
	public String getCacheKey() {
		return url;
	}

	public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
		return this;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public int getTimeoutMs() {
		// Read from the retry policy on each call, so the timeout can change between attempts.
		return retryPolicy.getCurrentTimeout();
	}

	void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	void setCacheEntry(CacheEntry cacheEntry) {
		this.cacheEntry = cacheEntry;
	}

	public CacheEntry getCacheEntry() {
		return cacheEntry;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void markDelivered() {
		delivered = true;
	}

	public boolean hasHadResponseDelivered() {
		return delivered;
	}

	public void addMarker(String marker) {
		eventLog.add(marker, SystemClock.elapsedRealtime());
	}

	/**
	 * Leaves the queue; the log is written on the main thread.
	 */
	void finish(String marker) {
		if (requestQueue != null) {
			// Null until RequestQueue.add has run.
			requestQueue.finish(this);
		}
		Runnable task = new MarkerLogTask(this, marker, SystemClock.elapsedRealtime());
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}

	/**
	 * Form fields of the body, or null for no body.
	 */
	protected Map<String, String> getParams() throws AuthFailureError {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * The params, form-encoded in UTF-8.
	 */
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// A null or empty map gives no body at all, not an empty one.
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Pairs are joined by '&' in the map's iteration order, e.g. {a=1, b=x y} gives
				// "a=1&b=x+y".
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this wrap is not expected to run.
			throw new RuntimeException(e);
		}
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	/**
	 * Errors are dropped when no listener was given.
	 */
	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
