/*
 * Reports the outcome of the shop info upload for ShopMenageActivity. onStart shows a loading
 * view, and both onFailure and onSuccess hide it. onSuccess parses the body as JSON and maps its
 * "status" string to a toast, and it closes the screen only on "100".
 */
package com.cyvenor.shiyundriveshop.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShopMenageUploadCallback extends RequestCallBack<String> {
    final ShopMenageActivity activity;

    ShopMenageUploadCallback(ShopMenageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A transport failure shows the library's message and logs the exception text. The screen
        // stays open for a retry.
        activity.hideLoading();
        ToastUtil.show(msg);
        LogUtil.print(error.getMessage());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.hideLoading();
        String response = responseInfo.result;
        try {
            JSONObject jo = new JSONObject(response);
            // getString coerces a numeric status into its text form, so a status sent as 100 still
            // matches "100".
            String status = jo.getString("status");
            // Only "100" counts as success: the raw body is logged and the activity finishes.
            if (status.equals("100")) {
                LogUtil.print(response);
                ToastUtil.show("商户信息上传成功!");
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
            } else if (status.equals("201")) {
                ToastUtil.show("商户名已被占用，请重新输入!");
            } else {
                ToastUtil.show("操作失败!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("操作失败!");
        }
    }

    @Override
    public void onStart() {
        activity.showLoading("正在提交...");
    }
}
