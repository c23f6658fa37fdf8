/*
 * Builds the accompany release upload request on a worker thread and then submits it. onPreExecute
 * shows a loading message and disables title bar item 5. doInBackground asks the activity for the
 * RequestParams. onPostExecute restores the UI and passes the params to postForm, or shows the
 * activity's errorMessage when they are null.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.os.AsyncTask;
import com.lidroid.xutils.http.RequestParams;
import com.talratra.engine.util.ToastUtil;

class AccompanyPhotoTask extends AsyncTask<String, Integer, RequestParams> {
    final AccompanyActivity activity;

    public AccompanyPhotoTask(AccompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading("正在处理图片!");
        activity.titleBar.getItemView(5).setEnabled(false);
        super.onPreExecute();
    }

    @Override
    protected RequestParams doInBackground(String... params) {
        // Runs on the worker thread, so the activity's buildParams must not touch views; the file
        // paths passed in are not read.
        return buildParams(params);
    }

    protected RequestParams buildParams(String... files){
        return activity.buildParams();
    }

    protected void handleUploadResult(RequestParams params){
        activity.hideLoading();
        // Item 5 is re-enabled only here, once the task has finished.
        activity.titleBar.getItemView(5).setEnabled(true);
        super.onPostExecute(params);
        if(params != null){
            activity.postForm(params);
        }else{
            ToastUtil.show(activity.errorMessage);
        }
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(RequestParams params) {
        handleUploadResult(params);
    }
}
