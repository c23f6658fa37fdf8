/*
 * Starts a local HttpServer on a free port for each test and points ApiConstants.baseUrl at its
 * /api/ path. The handler records each request, can sleep before a reply, and then answers with
 * the shared code and body. Tests send through ApiRequest or a bare ApiStringRequest and wait for
 * the callbacks by idling the main looper. They check the form the request was sent in, how each
 * status and error maps to a message, and how a retry behaves after a timeout.
 */
package com.talratra.engine.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.volley.DefaultRetryPolicy;
import com.talratra.engine.volley.Response;
import com.talratra.engine.volley.TimeoutError;
import com.talratra.engine.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = EngineApplication.class)
public class ApiRequestTest {
	private HttpServer server;
	/** What the server answers: status code and body. */
	private volatile int replyCode = 200;
	/**
	 * These fields are written on the test thread and read by the handler on server pool threads,
	 * so they are volatile.
	 */
	private volatile String replyBody = "";
	/** Sleep before answering, per hit (1-based); missing = none. */
	private volatile long[] delays = {};
	/**
	 * Counts every attempt the server sees, retries included; incrementAndGet makes the first hit
	 * 1.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * Each entry reads "METHOD URI Content-Type body".
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** Callback results: [json, message, thread] per call. */
	private final List<Object[]> results = Collections.synchronizedList(new ArrayList<Object[]>());

	/**
	 * Records the calling thread as well, so a test can check that delivery happens on the main
	 * thread.
	 */
	private final ApiCallback callback = new ApiCallback() {
		@Override
		public void onSuccess(JSONObject json) {
			results.add(new Object[] {json, null, Thread.currentThread()});
		}

		@Override
		public void onError(JSONObject json, String message) {
			results.add(new Object[] {json, message, Thread.currentThread()});
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A pooled executor lets a retry be answered while the first attempt is still sleeping in
		// another handler call.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", (HttpExchange exchange) -> {
			int hit = hits.incrementAndGet();
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			try {
				// hit is 1-based, so delays[hit - 1] applies. With {3000}, hit 1 sleeps for 3 s
				// and hit 2 replies at once.
				if (hit <= delays.length) {
					Thread.sleep(delays[hit - 1]);
				}
				byte[] body = replyBody.getBytes("UTF-8");
				// An empty body is sent with length -1, meaning no body at all; otherwise the
				// exact byte length is sent.
				exchange.sendResponseHeaders(replyCode, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			} catch (Exception ignored) {
				// the client gave up waiting
			}
		});
		server.start();
		// The URL is static, so errorMapping repoints it and sets it back before its later steps.
		ApiConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Clears the earlier results, sends to "user/test" with main {"a":"b"}, and returns the single
	 * callback's record.
	 */
	private Object[] request(String reply) throws Exception {
		replyBody = reply;
		results.clear();
		new ApiRequest().requestWithParams("user/test", new JSONObject().put("main", new JSONObject().put("a", "b")), callback);
		awaitResults(1);
		return results.get(0);
	}

	private void awaitResults(int count) throws InterruptedException {
		// Gives up after 10 s. Each pass idles the main looper so that callbacks posted there can
		// run. The count must then be exact, so an extra callback fails as well.
		long deadline = System.currentTimeMillis() + 10000;
		while (results.size() < count && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(count, results.size());
	}

	@Test
	public void requestWithParamsPostsParamWithTokenAndDeliversSuccessOnMainThread() throws Exception {
		PreferenceUtil.putValue("TOKEN", "tok-1");
		Object[] result = request("{\"status\":\"100\",\"result\":{\"uid\":\"7\"}}");

		assertEquals("7", ((JSONObject) result[0]).getJSONObject("result").getString("uid"));
		assertNull(result[1]);
		assertSame(Looper.getMainLooper().getThread(), result[2]);
		String sent = received.get(0);
		// The body is a single form field, param, whose value is the URL-encoded JSON.
		assertTrue(sent, sent.startsWith("POST /api/user/test application/x-www-form-urlencoded; charset=UTF-8 param="));
		JSONObject param = new JSONObject(URLDecoder.decode(sent.substring(sent.indexOf("param=") + 6), "UTF-8"));
		assertEquals("b", param.getJSONObject("main").getString("a"));
		// The token saved under "TOKEN" is sent in extend.token, next to the fixed mobileostype
		// value checked below.
		assertEquals("tok-1", param.getJSONObject("extend").getString("token"));
		assertEquals("andorid", param.getJSONObject("extend").getString("mobileostype"));
	}

	@Test
	public void statusBranches() throws Exception {
		// These statuses are given fixed messages and a null json. Any other status, such as 201,
		// passes the json with an empty message. A body that is not JSON and an empty body each
		// get their own message.
		String[][] fixed = {{"999", "无效请求!"}, {"901", "账户被禁用!"}, {"902", "账号被禁言!"}, {"903", "账号未激活!"},
				{"910", "对方账号未激活!"}};
		for (String[] c : fixed) {
			Object[] result = request("{\"status\":\"" + c[0] + "\",\"result\":{}}");
			assertNull(result[0]);
			assertEquals(c[1], result[1]);
		}
		Object[] other = request("{\"status\":\"201\",\"result\":{}}");
		assertEquals("201", ((JSONObject) other[0]).getString("status"));
		assertEquals("", other[1]);
		assertEquals("json解析异常!", request("<html>")[1]);
		assertEquals("服务器无数据返回", request("")[1]);
	}

	@Test
	public void errorMapping() throws Exception {
		// A 500 reply maps to the server-error message whatever its body holds.
		replyCode = 500;
		assertEquals("服务器响应异常!", request("{\"status\":\"100\"}")[1]);

		// Binding and then closing the socket yields a port with nothing listening, so the
		// connection is refused and the network message is returned.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		ApiConstants.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
		assertEquals("网络异常，请您检查网络设置!", request("")[1]);

		// ApiRequest's policy (one retry, multiplier 1) with a shorter timeout: both attempts time out.
		ApiConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
		replyCode = 200;
		// Both attempts sleep for 3 s against a 500 ms timeout, so both time out; 2 hits means the
		// first try and one retry.
		delays = new long[] {3000, 3000};
		hits.set(0);
		List<VolleyError> errors = send(500);
		assertTrue(String.valueOf(errors), errors.get(0) instanceof TimeoutError);
		assertEquals(2, hits.get());
	}

	@Test
	public void retryPolicySecondAttemptDeliversTheReply() throws Exception {
		// The first attempt sleeps past the 500 ms timeout, and the retry is answered at once with
		// "ok".
		delays = new long[] {3000};
		List<VolleyError> errors = send(500);
		assertNull(errors.get(0));
		assertEquals(2, hits.get());
		assertEquals("ok", results.get(0)[1]);
	}

	/** Sends "ok" through an ApiStringRequest with DefaultRetryPolicy(timeout, 1, 1f); the error or null. */
	private List<VolleyError> send(int timeoutMs) throws InterruptedException {
		// Clears results so awaitResults counts only this request's single callback.
		replyBody = "ok";
		results.clear();
		final List<VolleyError> errors = new ArrayList<VolleyError>();
		ApiStringRequest request = new ApiStringRequest(null, 1, ApiConstants.baseUrl + "x",
				Collections.singletonMap("param", "{}"),
				(Response.Listener<String>) body -> { errors.add(null); results.add(new Object[] {null, body}); },
				(Response.ErrorListener) error -> { errors.add(error); results.add(new Object[] {error, null}); });
		// One retry with multiplier 1f keeps the retry's timeout at timeoutMs.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1f));
		// The shared queue from EngineApplication sends the request; awaitResults idles the main
		// looper so its callbacks run.
		EngineApplication.getRequestQueue().add(request);
		awaitResults(1);
		return errors;
	}
}
