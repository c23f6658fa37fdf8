/*
 * Builds PaintCarActivity's request params on a background thread, then sends them with
 * activity.send. A progress message covers the work, and the title bar item is enabled again once
 * it ends. A null result means building failed, so the stored errorMessage is toasted and nothing
 * is sent.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.os.AsyncTask;
import com.lidroid.xutils.http.RequestParams;
import com.talratra.engine.util.ToastUtil;

/**
 * Builds upload params in the background from buildParams() while title bar button 5 is disabled.
 */
class PaintCarImageTask extends AsyncTask<String, Integer, RequestParams> {

    final PaintCarActivity activity;

    public PaintCarImageTask(PaintCarActivity activity) {
        this.activity = activity;
    }

    protected RequestParams buildParams(String... s) {
        return activity.buildParams();
    }

    protected void handleResult(RequestParams params) {
        activity.hideLoading();
        activity.titleBar.getItemView(5).setEnabled(true);
        super.onPostExecute(params);
        // The title bar item is enabled again before this check, so the user can retry after a
        // failed build.
        if (null != params) {
            activity.send(params);
        } else {
            ToastUtil.show(activity.errorMessage);
        }
    }

    @Override
    protected RequestParams doInBackground(String... params) {
        return buildParams(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(RequestParams params) {
        handleResult(params);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading("正在处理图片!");
        activity.titleBar.getItemView(5).setEnabled(false);
        super.onPreExecute();
    }
}
