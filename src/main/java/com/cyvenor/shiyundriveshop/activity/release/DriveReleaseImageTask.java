/*
 * Prepares request params for a driving-school release off the UI thread, then sends them.
 * onPreExecute shows a progress message and disables title bar item 5. doInBackground asks the
 * activity for send or update params, depending on whether driveId is empty. onPostExecute
 * re-enables the item and calls sendDriving or updateDriving using the same test, or toasts
 * errorMessage when the params are null.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.os.AsyncTask;
import com.lidroid.xutils.http.RequestParams;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

class DriveReleaseImageTask extends AsyncTask<String, Integer, RequestParams> {

    final DriveReleaseActivity activity;

    public DriveReleaseImageTask(DriveReleaseActivity activity) {
        this.activity = activity;
    }

    protected RequestParams buildParams(String... s) {
        // no id yet means a new release, otherwise an existing one is edited
        return StringUtil.isEmpty(activity.driveId) ? activity.buildSendParams() : activity.buildUpdateParams();
    }

    protected void handleResult(RequestParams params) {
        activity.hideLoading();
        activity.titleBar.getItemView(5).setEnabled(true);
        super.onPostExecute(params);
        if (null != params) {

            // driveId is tested again here instead of reusing the choice made in buildParams, so
            // it must not change while the task runs, or update params could be sent as a new
            // release.
            if (StringUtil.isEmpty(activity.driveId)) {
                activity.sendDriving(params);
            } else {
                activity.updateDriving(params);
            }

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
