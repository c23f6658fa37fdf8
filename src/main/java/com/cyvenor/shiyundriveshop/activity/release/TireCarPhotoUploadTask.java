/*
 * Builds tyre-form upload params off the UI thread and then sends them. onPreExecute shows a
 * loading message and disables title bar item 5, and doInBackground asks the activity for
 * RequestParams. handleUploadResult then restores loading and item 5, and either calls sendForm or
 * toasts activity.errorMessage when the params are null.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.os.AsyncTask;

import com.lidroid.xutils.http.RequestParams;
import com.talratra.engine.util.ToastUtil;

class TireCarPhotoUploadTask extends AsyncTask<String, Integer, RequestParams> {

    final TireCarActivity activity;

    public TireCarPhotoUploadTask(TireCarActivity activity) {
        this.activity = activity;
    }

    /**
     * This runs off the UI thread, so buildParams works in the background. A null result leads to
     * errorMessage being shown.
     */
    @Override
    protected RequestParams doInBackground(String... params) {
        return buildParams(params);
    }

    protected void onPostExecute(RequestParams params) {
        handleUploadResult(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading("正在处理图片!");
        activity.titleBar.getItemView(5).setEnabled(false);
        super.onPreExecute();
    }

    protected RequestParams buildParams(String... params) {
        return activity.buildParams();
    }

    protected void handleUploadResult(RequestParams result) {
        activity.hideLoading();
        activity.titleBar.getItemView(5).setEnabled(true);
        super.onPostExecute(result);
        if (result != null) {
            activity.sendForm(result);
        } else {
            ToastUtil.show(activity.errorMessage);
        }
    }
}
