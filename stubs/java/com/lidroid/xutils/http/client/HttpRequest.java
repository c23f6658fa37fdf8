/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: holds the
 * request method names passed to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST is declared here, while xUtils' HttpMethod also has GET and other verbs.
         */
        POST
    }
}
