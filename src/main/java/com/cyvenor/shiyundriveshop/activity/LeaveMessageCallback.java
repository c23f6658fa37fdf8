/*
 * Closes the leave-message screen after a successful post; both outcomes hide the loading
 * indicator and show a toast, and a failure ignores the server's details and leaves the screen
 * open.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONObject;

class LeaveMessageCallback implements ApiCallback {
    final LiuMessageActivity activity;

    LeaveMessageCallback(LiuMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        ToastUtil.show("留言成功!");
        activity.finish();
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        ToastUtil.show("发布留言失败!");
    }
}
