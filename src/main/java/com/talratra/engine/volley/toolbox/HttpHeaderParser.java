/*
 * Builds a CacheEntry from a reply's caching headers. parseCacheHeaders reads Date, Expires,
 * Cache-Control, ETag and Last-Modified, and converts each date through parseDate. When
 * Cache-Control is present it decides the expiry times and Expires is ignored.
 */
package com.talratra.engine.volley.toolbox;

import com.talratra.engine.volley.CacheEntry;
import com.talratra.engine.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpHeaderParser {

	/**
	 * The cache entry the reply's headers allow, or null for no-cache / no-store.
	 */
	public static CacheEntry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDate(headers.get("Date"));
		long expires = parseDate(headers.get("Expires"));
		long softExpire = 0;
		long finalExpire = 0;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null) {
			long maxAge = 0;
			long staleWhileRevalidate = 0;
			boolean mustRevalidate = false;
			// Tokens are read left to right. A no-cache or no-store anywhere drops the whole
			// entry. A number that fails to parse, such as an empty "max-age=", is skipped and
			// keeps the earlier value or 0.
			for (String token : cacheControl.split(",")) {
				token = token.trim();
				try {
					if (token.equals("no-cache") || token.equals("no-store")) {
						return null;
					} else if (token.startsWith("max-age=")) {
						maxAge = Long.parseLong(token.substring(8));
					} else if (token.startsWith("stale-while-revalidate=")) {
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
						mustRevalidate = true;
					}
				} catch (NumberFormatException ignored) {
				}
			}
			softExpire = now + maxAge * 1000;
			// Example: "max-age=60, stale-while-revalidate=30" at time T gives softTtl T+60000 and
			// ttl T+90000. Adding must-revalidate makes both T+60000.
			finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
		} else if (serverDate > 0 && expires >= serverDate) {
			// Uses the server's own Expires minus Date, so the device clock only supplies the
			// start. Date 12:00:00 with Expires 12:05:00 gives now+300000 for both. With neither
			// header, both stay 0.
			softExpire = now + (expires - serverDate);
			finalExpire = softExpire;
		}
		CacheEntry entry = new CacheEntry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.serverDate = serverDate;
		entry.lastModified = parseDate(headers.get("Last-Modified"));
		entry.softTtl = softExpire;
		entry.ttl = finalExpire;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * An RFC 1123 date in ms since the epoch, 0 when absent or unreadable.
	 */
	private static long parseDate(String date) {
		if (date == null) {
			return 0;
		}
		// A new formatter is made on every call because SimpleDateFormat keeps mutable state.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
