/*
 * Handles the server reply to a feedback submission from FeedBackActivity. Both outcomes hide the
 * loading view and re-enable the submit button, but only success shows a thank-you toast and
 * closes the screen.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONObject;

class FeedBackCallback implements ApiCallback {
    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        activity.button.setEnabled(true);
        ToastUtil.show("您的宝贵意见我们已收到！");
        activity.finish();
    }

    @Override
    public void onError(JSONObject response, String errorMsg) {
        activity.hideLoading();
        // Re-enabling the button on error lets the user send again, because the screen stays open.
        activity.button.setEnabled(true);
        ToastUtil.show("请求失败");
    }
}
