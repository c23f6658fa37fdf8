/*
 * Tracks the HTTP request that submits a driving-school release. onStart shows a progress message,
 * and onFailure hides it, toasts the library message and logs the exception. onSuccess hides it
 * and checks the body with ShopDriviApp.parseResponse; when that returns non-null, it stores the
 * activity's fee and notice texts in preferences and closes the activity.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvenor.shiyundriveshop.ShopDriviApp;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.ToastUtil;

class DriveReleaseCallback extends RequestCallBack<String> {

    final DriveReleaseActivity activity;

    DriveReleaseCallback(DriveReleaseActivity activity) {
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

        String source = response.result;

        // A null parse leaves the activity open: no success toast appears and neither text is
        // saved.
        if (null != ShopDriviApp.parseResponse(source)) {
            ToastUtil.show("驾校发布成功!");
            PreferenceUtil.putValue("FEIYONG", activity.feeDesc);
            PreferenceUtil.putValue("BAOMING", activity.noticeDesc);
            activity.finish();
        }

    }

    @Override
    public void onStart() {
        activity.showLoading("正在提交。。。");
    }

}
