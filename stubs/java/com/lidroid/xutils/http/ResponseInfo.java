/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: the reply
 * handed to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
