/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: sends a
 * request body over HttpURLConnection on a background thread and reports to a RequestCallBack on
 * the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {


    private int timeout = 15000;

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Sends params as the body: multipart/form-data when it holds a file part, a URL-encoded form
     * otherwise. The reply is read as UTF-8 text; HTTP 300 or more and I/O errors go to onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        // Nothing is returned to cancel the request with, unlike xUtils, whose send returns an
        // HttpHandler.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        conn.setRequestMethod(method.name());
                        if (params != null) {
                            writeBody(conn, params, callBack, main);
                        }
                        final int code = conn.getResponseCode();
                        if (code >= 300) {
                            String reason = conn.getResponseMessage();
                            final String msg = reason != null ? reason : String.valueOf(code);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure(new HttpException(msg), msg);
                                }
                            });
                            return;
                        }
                        final String body = new String(readAll(conn.getInputStream()), "UTF-8");
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            }
                        });
                    } finally {
                        conn.disconnect();
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static void writeBody(HttpURLConnection conn, RequestParams params,
            final RequestCallBack<String> callBack, Handler main) throws IOException {
        boolean multipart = false;
        for (RequestParams.Part part : params.getParts()) {
            multipart |= part.isFile;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (multipart) {
            String boundary = "----xutils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (RequestParams.Part part : params.getParts()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
                if (part.isFile) {
                    head.append("; filename=\"").append(part.file.getName()).append("\"\r\n")
                            .append("Content-Type: ")
                            .append(part.mimeType != null ? part.mimeType : "application/octet-stream");
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8");
                }
                body.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                if (part.isFile) {
                    InputStream in = new FileInputStream(part.file);
                    try {
                        body.write(readAll(in));
                    } finally {
                        in.close();
                    }
                } else if (part.value != null) {
                    body.write(part.value.getBytes("UTF-8"));
                }
                body.write("\r\n".getBytes("UTF-8"));
            }
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            for (RequestParams.Part part : params.getParts()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(part.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(part.value != null ? part.value : "", "UTF-8"));
            }
            body.write(form.toString().getBytes("UTF-8"));
        }
        final byte[] bytes = body.toByteArray();
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        // Progress is reported once, after the whole body is written, with current equal to total;
        // xUtils reports it step by step while uploading.
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(bytes.length, bytes.length, true);
            }
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
