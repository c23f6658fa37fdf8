/*
 * Reports progress of the accompany form submission. onStart shows a loading message. onFailure
 * hides it, toasts the error text and logs the exception. onSuccess hides it and, only when
 * parseResponse returns non-null, toasts a success message and closes the activity.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

class AccompanySubmitCallback extends RequestCallBack<String> {

    final AccompanyActivity activity;

    AccompanySubmitCallback(AccompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }
    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoading();
        ToastUtil.show(msg);
        LogUtil.error(error.getMessage());
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideLoading();
        String responseString = responseInfo.result;
        LogUtil.debug("服务器返回:" + responseString);
        // When parseResponse returns null, nothing more happens here and the form stays open for
        // another attempt.
        if (ShopDriviApp.parseResponse(responseString) != null){
            // an existing id means an edit, otherwise a new release
            if(!StringUtil.isEmpty(activity.accompanyId)) {
                ToastUtil.show("修改成功!");
            }else {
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
