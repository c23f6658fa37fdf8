/*
 * Owns the two queues and the set of live requests. add puts a request in the cache queue. start
 * launches one cache dispatcher and several network dispatchers over the shared queues. finish,
 * called from Request.finish, drops the request from the set that cancelAll scans.
 */
package com.talratra.engine.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs requests on background dispatchers (the cache first, then the network) and delivers the
 * results on the main thread.
 */
public class RequestQueue {
	/**
	 * Number of network dispatchers taking from the one network queue in parallel.
	 */
	private static final int NETWORK_THREADS = 4;

	/**
	 * Guarded by its own lock because add, cancelAll and finish run on different threads.
	 */
	private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
	private final BlockingQueue<Request<?>> cacheQueue = new LinkedBlockingQueue<Request<?>>();
	private final BlockingQueue<Request<?>> networkQueue = new LinkedBlockingQueue<Request<?>>();
	private final Cache cache;
	private final Network network;
	private final ResponseDelivery delivery;

	public RequestQueue(Cache cache, Network network) {
		this.cache = cache;
		this.network = network;
		// Responses are posted to the main thread's looper.
		this.delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
	}

	/**
	 * Starts the dispatcher threads; call once.
	 */
	public void start() {
		new CacheDispatcher(cacheQueue, networkQueue, cache, delivery).start();
		for (int i = 0; i < NETWORK_THREADS; i++) {
			new NetworkDispatcher(networkQueue, network, cache, delivery).start();
		}
	}

	public <T> Request<T> add(Request<T> request) {
		request.setRequestQueue(this);
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
		request.addMarker("add-to-queue");
		cacheQueue.add(request);
		return request;
	}

	/**
	 * Cancels every request in the queue whose tag is this one.
	 */
	public void cancelAll(Object tag) {
		synchronized (currentRequests) {
			for (Request<?> request : currentRequests) {
				// Tags are compared by identity, not by equals.
				if (request.tag == tag) {
					request.cancel();
				}
			}
		}
	}

	void finish(Request<?> request) {
		synchronized (currentRequests) {
			currentRequests.remove(request);
		}
	}
}
