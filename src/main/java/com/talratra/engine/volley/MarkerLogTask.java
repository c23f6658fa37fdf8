/*
 * A Runnable that adds a tag with its start time to a request's event log. It then finishes the
 * log under the request's string form.
 */
package com.talratra.engine.volley;

@SuppressWarnings("rawtypes")
class MarkerLogTask implements Runnable {
    final Request request;
    final String tag;
    final long startTime;

    MarkerLogTask(Request request, String tag, long startTime) {
        this.request = request;
        this.tag = tag;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        request.eventLog.add(tag, startTime);
        request.eventLog.finish(request.toString());
    }
}
