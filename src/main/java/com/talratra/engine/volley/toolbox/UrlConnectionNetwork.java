/*
 * Sends one Request over HttpURLConnection and turns the reply into a NetworkResponse.
 * performRequest loops one connection per attempt. A 2xx reply or a 304 with a cached entry
 * returns. A timeout, 401 or 403 goes to retryOrThrow, and the loop tries again whenever that call
 * returns normally. Any other failure leaves by throwing. readAll drains the body, and each
 * connection is closed in finally whatever the outcome.
 */
package com.talratra.engine.volley.toolbox;

import com.talratra.engine.volley.AuthFailureError;
import com.talratra.engine.volley.CacheEntry;
import com.talratra.engine.volley.Network;
import com.talratra.engine.volley.NetworkResponse;
import com.talratra.engine.volley.NoConnectionError;
import com.talratra.engine.volley.Request;
import com.talratra.engine.volley.ServerError;
import com.talratra.engine.volley.TimeoutError;
import com.talratra.engine.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs requests over HttpURLConnection. A timeout, 401 or 403 is retried as the request's
 * RetryPolicy allows; no connection gives NoConnectionError, any other non-2xx status ServerError.
 */
public class UrlConnectionNetwork implements Network {

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		// Each pass opens a fresh connection; the loop only ends by a return or a thrown error.
		while (true) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				connection.setConnectTimeout(request.getTimeoutMs());
				connection.setReadTimeout(request.getTimeoutMs());
				// Stops HttpURLConnection's own response cache from answering, so conditional
				// headers below are the only revalidation.
				connection.setUseCaches(false);
				CacheEntry entry = request.getCacheEntry();
				if (entry != null) {
					if (entry.etag != null) {
						connection.setRequestProperty("If-None-Match", entry.etag);
					}
					// With 0, which parseDate gives for a missing Last-Modified, no
					// If-Modified-Since is sent.
					connection.setIfModifiedSince(entry.lastModified);
				}
				// A method code of 1 is sent as POST; every other code keeps the connection's
				// default GET and sends no body.
				if (request.getMethod() == 1) {
					connection.setRequestMethod("POST");
					byte[] body = request.getBody();
					if (body != null) {
						connection.setDoOutput(true);
						// The exact body length is declared so the body streams without being
						// buffered; the write must then supply exactly body.length bytes.
						connection.setFixedLengthStreamingMode(body.length);
						connection.setRequestProperty("Content-Type", request.getBodyContentType());
						OutputStream out = connection.getOutputStream();
						out.write(body);
						out.close();
					}
				}
				int status = connection.getResponseCode();
				// A case-insensitive map, so HttpHeaderParser's lookups such as "ETag" match any
				// spelling. The null key (the status line) is skipped, and only the first value of
				// a repeated header is kept.
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					if (header.getKey() != null && !header.getValue().isEmpty()) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				// A 304 reuses the cached body. Without a cached entry, a 304 falls through and
				// ends as a ServerError, since it is not 2xx.
				if (status == HttpURLConnection.HTTP_NOT_MODIFIED && entry != null) {
					return new NetworkResponse(status, entry.data, headers, true);
				}
				// Statuses of 400 and above are read from the error stream, which may be null;
				// readAll then yields an empty array.
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				NetworkResponse response = new NetworkResponse(status, readAll(in), headers, false);
				if (status >= 200 && status <= 299) {
					return response;
				}
				if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
					retryOrThrow(request, new AuthFailureError(response));
				} else {
					throw new ServerError(response);
				}
			} catch (SocketTimeoutException e) {
				// SocketTimeoutException is an IOException, so it must be caught before the
				// general handler below.
				retryOrThrow(request, new TimeoutError());
			} catch (IOException e) {
				// Any other I/O failure, such as an unreachable host, ends at once without
				// consulting the retry policy.
				throw new NoConnectionError(e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	private static void retryOrThrow(Request<?> request, VolleyError error) throws VolleyError {
		// The timeout is read before the policy is consulted, so the marker shows the value used
		// by the attempt that just failed.
		int timeout = request.getTimeoutMs();
		request.getRetryPolicy().retry(error);
		request.addMarker("retry [timeout=" + timeout + "]");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
		}
		return bytes.toByteArray();
	}
}
