/*
 * Builds the upload parameters for ShopMenageActivity off the main thread, then submits them.
 * onPreExecute shows a loading view and disables title bar item 5. doInBackground calls the
 * activity's buildUploadParams. onPostExecute passes the result to handleParams, which restores
 * the UI and then either submits or shows the activity's errorMessage.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.os.AsyncTask;

import com.lidroid.xutils.http.RequestParams;
import com.talratra.engine.util.ToastUtil;

class ShopMenageImageTask extends AsyncTask<String, Object, RequestParams> {
    final ShopMenageActivity activity;

    public ShopMenageImageTask(ShopMenageActivity activity) {
        this.activity = activity;
    }

    protected RequestParams buildParams(String... params) {
        return activity.buildUploadParams();
    }

    protected void handleParams(RequestParams result) {
        activity.hideLoading();
        // Re-enables the item that was disabled in onPreExecute, whether or not building
        // succeeded.
        activity.titleBar.getItemView(5).setEnabled(true);
        super.onPostExecute(result);
        // A null result means building failed. The activity's errorMessage is shown and
        // nothing is uploaded.
        if (result != null) {
            activity.submitUpdate(result);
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
    protected void onPostExecute(RequestParams result) {
        handleParams(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading("正在处理图片!");
        // Item 5 stays disabled from here until handleParams runs.
        activity.titleBar.getItemView(5).setEnabled(false);
        super.onPreExecute();
    }
}
