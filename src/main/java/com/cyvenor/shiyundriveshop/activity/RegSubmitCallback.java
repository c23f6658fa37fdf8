/*
 * Handles the xUtils HTTP request that submits RegERActivity's registration data. It shows a
 * loading message at start, hides it on completion, and turns the reply's status string into a
 * toast. Only status "100" counts as accepted and closes the activity; every other status, and any
 * unparseable body, leaves the form open.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

class RegSubmitCallback extends RequestCallBack<String> {
    final RegERActivity activity;

    RegSubmitCallback(RegERActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading("正在提交。。。");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Shows the library's failure message and logs the exception text; the form stays open for
        // another attempt.
        this.activity.hideLoading();
        ToastUtil.show(msg);
        LogUtil.log(error.getMessage());
    }

    /**
     * Upload progress is ignored.
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.hideLoading();
        String resultStr = responseInfo.result;
        try {
            JSONObject resultObject = new JSONObject(resultStr);
            resultObject.optJSONObject("result");
            // A missing status field throws and ends in the catch below, which shows the same
            // generic failure toast as an unknown code.
            String status = resultObject.getString("status");
            if (status.equals("100")) {
                LogUtil.log(resultStr);
                ToastUtil.show("资料已提交，我们会在24小时内审核。请耐心等待。");
                this.activity.finish();
            } else if (status.equals("999")) {
                ToastUtil.show("无效请求!");
            } else if (status.equals("901")) {
                ToastUtil.show("账户被禁用!");
            } else if (status.equals("902")) {
                ToastUtil.show("账号被禁言!");
            } else if (status.equals("903")) {
                ToastUtil.show("账号未激活!");
            } else if (status.equals("910")) {
                ToastUtil.show("对方账号未激活!");
            } else if (status.equals("200")) {
                ToastUtil.show("参数错误或接口异常!");
            } else if (status.equals("-100")) {
                ToastUtil.show("接口内部连接失败!");
            } else {
                ToastUtil.show("提交注册失败!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("提交注册失败!");
        }
    }
}
