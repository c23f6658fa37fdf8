/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: the error
 * handed to RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
