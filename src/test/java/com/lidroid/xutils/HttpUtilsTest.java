package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilsTest {

	private HttpServer server;
	private String url;
	private volatile String contentType;
	private volatile String body;
	private int status = 200;

	private final RequestCallBack<String> callback = new RequestCallBack<String>() {
		@Override
		public void onStart() {
			events.append("start;");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			events.append("success:").append(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			events.append("failure:").append(msg);
		}
	};
	private final StringBuffer events = new StringBuffer();

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				body = new String(HttpUtils.readAll(exchange.getRequestBody()), "UTF-8");
				byte[] reply = "{\"status\":\"100\",\"result\":{}}".getBytes("UTF-8");
				exchange.sendResponseHeaders(status, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/user/upload";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void send(RequestParams params) throws InterruptedException {
		HttpUtils http = new HttpUtils();
		http.configTimeout(30000);
		http.send(HttpMethod.POST, url, params, callback);
		long deadline = System.currentTimeMillis() + 10000;
		while (events.indexOf(":") < 0 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void uploadsTextAndFilePartsAsMultipart() throws Exception {
		File photo = File.createTempFile("small", ".png");
		OutputStream out = new FileOutputStream(photo);
		out.write("JPEGBYTES".getBytes("UTF-8"));
		out.close();
		RequestParams params = new RequestParams();
		params.addBodyParameter("param", "{\"main\":{\"title\":\"洗车\"}}");
		params.addBodyParameter("photos[0]", photo, "image/*");

		send(params);

		assertEquals("start;success:{\"status\":\"100\",\"result\":{}}", events.toString());
		assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
		String boundary = contentType.substring(contentType.indexOf('=') + 1);
		assertTrue(body, body.contains("name=\"param\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ "{\"main\":{\"title\":\"洗车\"}}\r\n--" + boundary));
		assertTrue(body, body.contains("name=\"photos[0]\"; filename=\"" + photo.getName()
				+ "\"\r\nContent-Type: image/*\r\n\r\nJPEGBYTES\r\n--" + boundary + "--"));
	}

	@Test
	public void httpErrorStatusAndIoErrorReachOnFailure() throws Exception {
		status = 500;
		send(new RequestParams());
		assertEquals("start;failure:Internal Server Error", events.toString());

		// a stored photo missing from the disk cache comes as a null file
		events.setLength(0);
		RequestParams notCached = new RequestParams();
		notCached.addBodyParameter("photos[0]", (File) null, "image/*");
		send(notCached);
		assertTrue(events.toString(), events.toString().startsWith("start;failure:"));
	}
}
