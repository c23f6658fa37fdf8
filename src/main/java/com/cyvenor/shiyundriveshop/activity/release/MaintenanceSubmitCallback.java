/*
 * Follows the HTTP request that submits a maintenance release. onStart shows a progress message,
 * and onFailure hides it, toasts the library message and logs the exception. onSuccess logs the
 * body and passes it to ShopDriviApp.parseResponse. Only a non-null result leads to a toast and
 * closes the activity.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

class MaintenanceSubmitCallback extends RequestCallBack<String> {

    final MaintenanceActivity activity;

    MaintenanceSubmitCallback(MaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.hideLoading();
        ToastUtil.show(s);
        LogUtil.error(e.getMessage());
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {

        activity.hideLoading();

        String result = response.result;
        LogUtil.print("服务器返回:" + result);
        if (null != ShopDriviApp.parseResponse(result)) {
            // A non-empty releaseId selects the modified-success toast; an empty one selects the
            // published-success toast.
            if (!StringUtil.isEmpty(activity.releaseId)) {
                ToastUtil.show("修改成功!");
            } else {
                ToastUtil.show("发布成功!");
            }
            activity.finish();
        }

    }

    @Override
    public void onStart() {
        activity.showLoading("正在提交。。。");
    }

}
