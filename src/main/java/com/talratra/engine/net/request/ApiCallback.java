/*
 * Receives ApiRequest outcomes; onError's JSON is null except for unlisted server statuses.
 */
package com.talratra.engine.net.request;

import org.json.JSONObject;

public interface ApiCallback {
    public void onSuccess(JSONObject responseJson); // 请求成功

    public void onError(JSONObject responseJson, String message);// 请求失败
}
