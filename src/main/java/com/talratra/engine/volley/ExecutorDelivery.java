/*
 * Hands request results to the thread of the given Handler. Each response or error is wrapped in a
 * ResponseDeliveryRunnable and posted through a HandlerExecutor. A response marks its request
 * delivered before posting; an error only adds a marker and is first wrapped with Response.error.
 */
package com.talratra.engine.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 从主角度给出响应，例如通过主处理程序。
 */
public class ExecutorDelivery implements ResponseDelivery {
    /**
     *用于将任务发布到主线程。
     */
    private final Executor executor;

    public ExecutorDelivery(final Handler handler) {
        // 创建一个执行器，目标处理程序封装回调。
        executor = new HandlerExecutor(this, handler);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        // The two-argument form posts with no follow-up runnable.
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // The request is marked delivered here, before the runnable is posted. An error posted
        // through postError is not marked.
        request.markDelivered();
        request.addMarker("post-response");
        executor.execute(new ResponseDeliveryRunnable(this, request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        request.addMarker("post-error");
        Response<?> response = Response.error(error);
        executor.execute(new ResponseDeliveryRunnable(this, request, response, null));
    }

}
