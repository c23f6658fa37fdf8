/*
 * Holds one cached reply; two clock checks decide how CacheDispatcher treats it.
 */
package com.talratra.engine.volley;

import java.util.Map;

/**
 * A cached reply with its validators and expiry times.
 */
public class CacheEntry {
	public byte[] data;
	public String etag;
	public long serverDate;
	public long lastModified;
	/** Hard expiry (ms since the epoch). */
	public long ttl;
	/** After this the entry is served but refreshed. */
	public long softTtl;
	public Map<String, String> responseHeaders;

	public boolean isExpired() {
		// Strictly earlier than now, so an entry whose ttl equals the current millisecond still
		// counts as live.
		return ttl < System.currentTimeMillis();
	}

	public boolean refreshNeeded() {
		return softTtl < System.currentTimeMillis();
	}
}
