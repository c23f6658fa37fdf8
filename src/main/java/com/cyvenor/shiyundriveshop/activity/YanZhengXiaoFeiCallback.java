/*
 * Handles the server's reply to a submission from YanZhengXiaoFeiActivity: both outcomes hide the
 * loading indicator and re-enable the submit button, then success thanks the user and closes the
 * screen.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONObject;

class YanZhengXiaoFeiCallback implements ApiCallback {
    final YanZhengXiaoFeiActivity activity;

    YanZhengXiaoFeiCallback(YanZhengXiaoFeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        activity.submitButton.setEnabled(true);
        ToastUtil.show("您的宝贵意见我们已收到！");
        activity.finish();
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        // On failure the screen stays open, so the user can press submit again.
        activity.submitButton.setEnabled(true);
        ToastUtil.show("请求失败");
    }
}
