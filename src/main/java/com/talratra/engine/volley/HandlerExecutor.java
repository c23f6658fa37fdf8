/*
 * An Executor that posts each command to its Handler, so commands run on that handler's thread in
 * posting order.
 */
package com.talratra.engine.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {
	 final ExecutorDelivery delivery;
	final Handler handler;

	HandlerExecutor(ExecutorDelivery executorDelivery, Handler handler) {
		this.delivery = executorDelivery;
		this.handler = handler;
	}

	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}
