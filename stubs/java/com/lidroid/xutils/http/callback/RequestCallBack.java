/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: the
 * callback of HttpUtils.send. Every method runs on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /** Upload progress: total and current byte counts of the body. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** A reply with an HTTP status below 300. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** An HTTP status of 300 or more (msg is the reason phrase), or an I/O error. */
    public abstract void onFailure(HttpException error, String msg);
}
