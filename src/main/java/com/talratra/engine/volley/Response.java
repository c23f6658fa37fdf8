/*
 * Built only through the factories success and error, since the constructor is private.
 */
package com.talratra.engine.volley;

/**
 * A parsed result or an error, for delivery.
 */
public class Response<T> {

	public interface Listener<T> {
		void onResponse(T response);
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	/**
	 * A null entry keeps the result out of the cache.
	 */
	public static <T> Response<T> success(T result, CacheEntry cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	/**
	 * An error response never carries a cache entry.
	 */
	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}

	public final T result;
	/** What to store in the cache, or null. */
	public final CacheEntry cacheEntry;
	public final VolleyError error;
	/** A cached answer delivered while a fresh one is fetched. */
	public boolean intermediate;

	private Response(T result, CacheEntry cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	/**
	 * Success means no error, so a success with a null result still counts.
	 */
	public boolean isSuccess() {
		return error == null;
	}
}
