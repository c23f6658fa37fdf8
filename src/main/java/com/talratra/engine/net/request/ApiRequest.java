/*
 * Sends one JSON request to ApiConstants.baseUrl plus a relative path and turns the outcome into
 * ApiCallback calls. requestWithCallback or requestWithParams set url, callback and body, then
 * call send. send adds a shared "extend" block, wraps the body as form field "param" and queues an
 * ApiStringRequest with this object as both listeners. The reply then reaches onResponse, which
 * maps the status code, or onErrorResponse, which maps the error type to a message. Each call
 * overwrites the fields, so responses still in flight report to the most recently set callback.
 */
package com.talratra.engine.net.request;

import android.text.TextUtils;

import com.talratra.engine.ApiConstants;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.volley.AuthFailureError;
import com.talratra.engine.volley.DefaultRetryPolicy;
import com.talratra.engine.volley.NetworkError;
import com.talratra.engine.volley.NoConnectionError;
import com.talratra.engine.volley.ParseError;
import com.talratra.engine.volley.RequestQueue;
import com.talratra.engine.volley.Response;
import com.talratra.engine.volley.ServerError;
import com.talratra.engine.volley.TimeoutError;
import com.talratra.engine.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements Response.ErrorListener, Response.Listener<String> {


    private RequestQueue requestQueue;

    private String url;// 地址

    private JSONObject bodyJson;// 请求参数

    private ApiCallback callback;// 回调

    /**
     * 1 selects POST in Volley's Request.Method numbering.
     */
    private int requestMethod = 1;// 请求方式 默认 post


    /**
     * 构造请求参数
     */
    private void buildParams() {
        // A null body becomes an empty object so extend can still be added. A caller's JSONObject
        // is changed in place and keeps the extend key afterwards.
        if (bodyJson == null) {
            bodyJson = new JSONObject();
        }
        // Device, token and network fields go under "extend"; the token is read again on each
        // send.
        JSONObject extendJson = new JSONObject();// 构建一个公共的参数底
        try {
            extendJson.put("mobileostype", "andorid");
            extendJson.put("token", "" + PreferenceUtil.getValue("TOKEN", ""));// 令牌
            extendJson.put("terminal", "1");
            extendJson.put("version", "1.0");// 版本
            extendJson.put("mobiletype", "手机品牌:" + android.os.Build.BRAND + "手机型号:" + android.os.Build.MODEL);// 设备品牌及型号
            extendJson.put("mobileosversionno", "android SDK:" + android.os.Build.VERSION.RELEASE);// 设备平台版本号
            extendJson.put("intentname", EngineApplication.getNetworkType());
            extendJson.put("netservice", EngineApplication.getSimOperatorName());
            // If any put above throws, the empty catch swallows it and extend is not attached.
            bodyJson.put("extend", extendJson);
        } catch (Exception e) {
        }
    }

    /**
     * 发送请求
     */
    public void send() {
        // 无效的地址
        if (StringUtil.isEmpty(url)) {
            // An empty url fails at once through onError with null JSON, and nothing is queued or
            // logged.
            callback.onError(null, "地址为空无法到达!");
            return;
        }

        buildParams();
        // 请求体集合
        Map<String, String> params = new HashMap<String, String>();
        // 添加请求参数为参数
        // 按照后台的约定 所有的参数都放在一个对象中 放置到一个名为 param
        params.put("param", bodyJson.toString());

        // 日志中不输出令牌
        String token = "" + PreferenceUtil.getValue("TOKEN", "");
        // The token is masked wherever it appears in the logged text. The length check matters
        // because String.replace with an empty target would insert *** between every character.
        String loggedBody = bodyJson.toString();
        if (token.length() > 0) {
            loggedBody = loggedBody.replace(token, "***");
        }
        LogUtil.print("请求:" + loggedBody);
        LogUtil.print("URL:" + ApiConstants.baseUrl + url);
        // this is both success and error listener, so every reply or failure reaches onResponse or
        // onErrorResponse below.
        ApiStringRequest stringRequest = new ApiStringRequest(this, requestMethod, ApiConstants.baseUrl + url, params, this, this);
        // 5000 ms initial timeout, at most one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // 添加到队列
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        } else {
            EngineApplication.getRequestQueue().add(stringRequest);
        }
    }

    /**
     * 服务器返回错误信息
     *
     * @note 在这个回调中也可以通过error的getCause()方法获取到Exception对象
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // NoConnectionError is tested before NetworkError because in Volley it is a subclass, and
        // the reverse order would hide the connection message. Every branch passes null JSON.
        if (error == null) {
            callback.onError(null, "请求出错!");
        } else if (error instanceof TimeoutError) {
            callback.onError(null, "请求超时!");
        } else if (error instanceof ServerError) {
            callback.onError(null, "服务器响应异常!");
        } else if (error instanceof NoConnectionError) {
            callback.onError(null, "网络异常，请您检查网络设置!");
        } else if (error instanceof ParseError) {
            callback.onError(null, "服务器数据格式不正确,无法解析!");
        } else if (error instanceof NetworkError) {
            callback.onError(null, "网络错误!");
        } else if (error instanceof AuthFailureError) {
            callback.onError(null, "身份验证失败!");
        } else {
            callback.onError(null, "请求出错!");
        }
    }

    /**
     * 服务器返回数据
     */
    @Override
    public void onResponse(String response) {

        LogUtil.print("服务器返回:" + response);
        // An empty body is reported as an error even though the HTTP exchange succeeded.
        if (TextUtils.isEmpty(response)) {
            callback.onError(null, "服务器无数据返回");
        } else {
            JSONObject responseJson = null;
            String status = "";
            try {
                responseJson = new JSONObject(response);
                // If the reply parses but has no status string, getString throws and status stays
                // "". The reply then falls to the generic branch below with its JSON.
                status = responseJson.getString("status");
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // Only "100" is success. The codes 999, 901, 902, 903 and 910 map to fixed messages
            // with null JSON. Any other status, such as "500", passes the whole reply with an
            // empty message so callers can read the server's own fields.
            if (responseJson != null) {
                // 100操作成功
                if (status.equals("100")) {
                    // 回调成功
                    callback.onSuccess(responseJson);
                } else if (status.equals("999")) {
                    callback.onError(null, "无效请求!");// 无效操作

                } else if (status.equals("901")) {
                    callback.onError(null, "账户被禁用!");// 账户帐号被禁用

                } else if (status.equals("902")) {
                    callback.onError(null, "账号被禁言!");// 账号被禁言

                } else if (status.equals("903")) {
                    callback.onError(null, "账号未激活!");// 账号未激活

                } else if (status.equals("910")) {
                    callback.onError(null, "对方账号未激活!");// 对象账号未激活

                } else {
                    // 回调 json对象 错误信息
                    callback.onError(responseJson, "");// 其它错误
                }
            } else {
                // Reached only when the body is not valid JSON object text.
                callback.onError(null, "json解析异常!");
            }
        }
    }

    /**
     * 无参请求
     *
     * @param url      地址
     * @param callback 回调
     */
    public void requestWithCallback(String url, ApiCallback callback) {
        // Drops any bodyJson left from an earlier call on this instance, so only "extend" is sent.
        this.url = url;
        this.callback = callback;
        this.bodyJson = null;
        this.send();
    }

    /**
     * 带参Post请求
     *
     * @param url      地址
     * @param params   请求参数
     * @param callback 回调
     */
    public void requestWithParams(String url, JSONObject params, ApiCallback callback) {
        // params becomes the body and gains the extend key in send; null is allowed and treated as
        // an empty body.
        this.url = url;
        this.callback = callback;
        this.bodyJson = params;
        this.send();
    }
}
