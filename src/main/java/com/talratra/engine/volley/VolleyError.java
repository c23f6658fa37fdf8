/*
 * The base exception for request errors. networkResponse is final and only the response
 * constructor sets it, so it is null for errors built from a message, a cause, or nothing. The
 * message and cause go to Exception unchanged.
 */
package com.talratra.engine.volley;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
  public final NetworkResponse networkResponse;

  public VolleyError() {
    networkResponse = null;
  }

  public VolleyError(NetworkResponse response) {
    networkResponse = response;
  }

  public VolleyError(String exceptionMessage) {
    super(exceptionMessage);
    networkResponse = null;
  }

  public VolleyError(String exceptionMessage, Throwable reason) {
    super(exceptionMessage, reason);
    networkResponse = null;
  }

  public VolleyError(Throwable cause) {
    super(cause);
    networkResponse = null;
  }
}
