/*
 * Carries one response, its request and an optional follow-up runnable.
 */
package com.talratra.engine.volley;

/**
 * Runs on the delivery thread: hands one response or error to the request.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class ResponseDeliveryRunnable implements Runnable {
	final ExecutorDelivery delivery;
	final Request request;
	final Response response;
	final Runnable runnable;

	ResponseDeliveryRunnable(ExecutorDelivery delivery, Request request, Response response, Runnable runnable) {
		this.delivery = delivery;
		this.request = request;
		this.response = response;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		// Cancelation is checked again here, so a request canceled after parsing never reaches its
		// listener.
		if (request.isCanceled()) {
			request.finish("canceled-at-delivery");
			return;
		}
		if (response.isSuccess()) {
			request.deliverResponse(response.result);
		} else {
			request.deliverError(response.error);
		}
		// An intermediate response keeps the request open for the network reply.
		if (response.intermediate) {
			request.addMarker("intermediate-response");
		} else {
			request.finish("done");
		}
		// Runs after delivery, so a cached answer reaches the listener before the request is
		// queued for the network.
		if (runnable != null) {
			runnable.run();
		}
	}
}
