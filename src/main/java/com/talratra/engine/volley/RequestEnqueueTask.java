/*
 * A Runnable that puts a request onto the network queue of a CacheDispatcher. If the thread is
 * interrupted during the put, the exception is swallowed and the request is not queued.
 */
package com.talratra.engine.volley;

class RequestEnqueueTask implements Runnable {
	final CacheDispatcher dispatcher;
	final Request request;

	RequestEnqueueTask(CacheDispatcher cacheDispatcher, Request request) {
		this.dispatcher = cacheDispatcher;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			dispatcher.networkQueue.put(request);
		} catch (InterruptedException ignored) { }
	}
}
