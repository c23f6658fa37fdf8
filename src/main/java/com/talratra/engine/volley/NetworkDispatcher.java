/*
 * One of several daemon threads that share the network queue, each taking one request at a time.
 * Every request ends in a posted response, a posted error or finish. A failure of one request
 * never stops the loop.
 */
package com.talratra.engine.volley;

import java.util.concurrent.BlockingQueue;

/**
 * Performs network requests, parses the replies, stores them in the cache and posts the results.
 */
public class NetworkDispatcher extends Thread {
	private final BlockingQueue<Request<?>> queue;
	private final Network network;
	private final Cache cache;
	private final ResponseDelivery delivery;

	NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
		super("volley-network");
		setDaemon(true);
		this.queue = queue;
		this.network = network;
		this.cache = cache;
		this.delivery = delivery;
	}

	@Override
	public void run() {
		while (true) {
			Request<?> request;
			try {
				request = queue.take();
			} catch (InterruptedException e) {
				// An interrupt while waiting ends this thread.
				return;
			}
			try {
				request.addMarker("network-queue-take");
				if (request.isCanceled()) {
					request.finish("network-discard-cancelled");
					continue;
				}
				NetworkResponse networkResponse = network.performRequest(request);
				request.addMarker("network-http-complete");
				// A 304 after the cached answer was delivered: nothing new to deliver.
				if (networkResponse.notModified && request.hasHadResponseDelivered()) {
					request.finish("not-modified");
					continue;
				}
				Response<?> response = request.parseNetworkResponse(networkResponse);
				request.addMarker("network-parse-complete");
				// Only responses that carry an entry are cached, under the same key
				// CacheDispatcher looks up.
				if (response.cacheEntry != null) {
					cache.put(request.getCacheKey(), response.cacheEntry);
					request.addMarker("network-cache-written");
				}
				delivery.postResponse(request, response);
			} catch (VolleyError e) {
				delivery.postError(request, e);
			} catch (Exception e) {
				delivery.postError(request, new VolleyError(e));
			}
		}
	}
}
