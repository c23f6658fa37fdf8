/*
 * Single daemon thread that takes requests from the cache queue and looks each up by its cache
 * key. A missing or hard-expired entry sends the request on to the network queue. A fresh entry is
 * parsed and delivered. A soft-expired entry is delivered as an intermediate response, and
 * RequestEnqueueTask puts the request on the network queue after that delivery.
 */
package com.talratra.engine.volley;

import java.util.concurrent.BlockingQueue;

/**
 * Answers requests from the cache where it can and passes the rest to the network queue.
 */
public class CacheDispatcher extends Thread {
	private final BlockingQueue<Request<?>> cacheQueue;
	/** Filled here and by RequestEnqueueTask. */
	final BlockingQueue<Request<?>> networkQueue;
	private final Cache cache;
	private final ResponseDelivery delivery;

	CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, Cache cache,
			ResponseDelivery delivery) {
		super("volley-cache");
		setDaemon(true);
		this.cacheQueue = cacheQueue;
		this.networkQueue = networkQueue;
		this.cache = cache;
		this.delivery = delivery;
	}

	@Override
	public void run() {
		while (true) {
			Request<?> request;
			try {
				request = cacheQueue.take();
			} catch (InterruptedException e) {
				// An interrupt while waiting is the only way this loop ends.
				return;
			}
			request.addMarker("cache-queue-take");
			if (request.isCanceled()) {
				request.finish("cache-discard-canceled");
				continue;
			}
			CacheEntry entry = cache.get(request.getCacheKey());
			if (entry == null || entry.isExpired()) {
				request.addMarker(entry == null ? "cache-miss" : "cache-hit-expired");
				// An expired entry still lends its validators to the network request.
				request.setCacheEntry(entry);
				networkQueue.add(request);
				continue;
			}
			request.addMarker("cache-hit");
			// A cache hit is parsed as a plain 200 reply with notModified false.
			Response<?> response = request.parseNetworkResponse(
					new NetworkResponse(200, entry.data, entry.responseHeaders, false));
			if (!entry.refreshNeeded()) {
				delivery.postResponse(request, response);
			} else {
				request.setCacheEntry(entry);
				response.intermediate = true;
				delivery.postResponse(request, response, new RequestEnqueueTask(this, request));
			}
		}
	}
}
