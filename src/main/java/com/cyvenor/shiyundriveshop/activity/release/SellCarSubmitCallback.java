/*
 * HTTP callback for submitting the used-car form. onStart shows a loading message, onLoading
 * ignores progress, and onSuccess and onFailure both hide loading first. A failure toasts the
 * library's message and logs the exception text.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

class SellCarSubmitCallback extends RequestCallBack<String> {

    final SellCarActivity activity;

    SellCarSubmitCallback(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading("正在提交。。。");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideLoading();
        String response = responseInfo.result;
        LogUtil.debug("服务器返回:" + response);
        // Only a non-null parse result finishes the screen. A non-empty carId selects the edit
        // toast, and an empty or null one selects the publish toast.
        if (ShopDriviApp.parseResponse(response) != null) {
            if (!StringUtil.isEmpty(activity.carId)) {
                ToastUtil.show("修改成功!");
            } else {
                ToastUtil.show("发布成功!");
            }
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        activity.hideLoading();
        ToastUtil.show(msg);
        LogUtil.error(exception.getMessage());
    }
}
