/*
 * An error for failed authentication. It can carry an Intent meant to resolve the failure. When
 * that intent is set, getMessage returns a fixed credentials message instead of the superclass
 * message. The other constructors pass a response, message or cause up to VolleyError and leave
 * the intent null.
 */
package com.talratra.engine.volley;

import android.content.Intent;

/**
 * 身份验证失败时引发错误
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
	/**
	 * 身份验证错误信息
	 */
	private Intent resolutionIntent;

	public AuthFailureError() {
	}

	public AuthFailureError(Intent intentToResolve) {
		resolutionIntent = intentToResolve;
	}

	public AuthFailureError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public AuthFailureError(String message) {
		super(message);
	}

	public AuthFailureError(String message, Exception reason) {
		super(message, reason);
	}

	public Intent getResolutionIntent() {
		return resolutionIntent;
	}

	@Override
	public String getMessage() {
		if (resolutionIntent != null) {
			return "User needs to (re)enter credentials.";
		}
		return super.getMessage();
	}
}
