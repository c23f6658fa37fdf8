/*
 * Handles the reply to consuming an order from OrederDetailsActivity. Every path hides the loading
 * indicator; success shows a toast and closes the detail screen, while failure shows a fixed toast
 * when an error object exists and otherwise the request layer's description.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONObject;

class OrderDetailConsumeCallback implements ApiCallback {
    final OrederDetailsActivity activity;

    OrderDetailConsumeCallback(OrederDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        ToastUtil.show("消费完成 ");
        activity.finish();
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        if (errorInfo != null)
            ToastUtil.show("消费失败 ");
        else
            ToastUtil.show(desc);
    }
}
