package com.talratra.engine.volley;

/**
 * 请求“超时”时的异常;
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
