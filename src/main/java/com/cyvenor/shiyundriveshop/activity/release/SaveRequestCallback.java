/*
 * Handles the xUtils request lifecycle for a submit started from DriveReleaseActivity. onStart
 * shows a loading message, and both failure and success hide it before doing anything else. A
 * failure toasts the library's message and logs the error text. A success parses the body with
 * ShopDriviApp.parseResponse and closes the activity only when that returns an object.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONObject;

class SaveRequestCallback extends RequestCallBack<String> {
    final DriveReleaseActivity activity;

    SaveRequestCallback(DriveReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    // 请求开始时显示加载提示
    @Override
    public void onStart() {
        activity.showLoading("正在提交。。。");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.activity.hideLoading();
        ToastUtil.show(msg);
        LogUtil.error(error.getMessage());
    }

	@Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.hideLoading();
        JSONObject obj = ShopDriviApp.parseResponse(responseInfo.result);

        // A null parse result keeps the activity open with everything the user entered.
        if (obj != null) {
            ToastUtil.show("修改成功!");
            activity.finish();
        }
    }
}
