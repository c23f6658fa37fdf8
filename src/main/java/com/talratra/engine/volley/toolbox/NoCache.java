/*
 * Every lookup misses and every store or reset does nothing, so each request goes to the network
 * and nothing is ever served from here.
 */
package com.talratra.engine.volley.toolbox;

import com.talratra.engine.volley.Cache;
import com.talratra.engine.volley.CacheEntry;

/**
 * A cache that keeps nothing: a POST's cache key is its URL, blind to the body, so a stored answer
 * could be served for another request.
 */
public class NoCache implements Cache {
	@Override
	public CacheEntry get(String key) {
		return null;
	}

	@Override
	public void put(String key, CacheEntry entry) {
	}

	@Override
	public void reset() {
	}
}
