/*
 * Fills the repair form from a detail response. onSuccess hides loading, puts the result's
 * fee_desc text into noticeView, and appends each photo url to activity.photoPaths before one
 * refreshPhotos call. onError closes the screen and shows a toast.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

class RepairCarDetailCallback implements ApiCallback {


    final RepairCarActivity activity;

    RepairCarDetailCallback(RepairCarActivity activity) {
        this.activity = activity;
    }

    /*
    * 消息返回*/
    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        try {
            JSONObject result = (JSONObject) response.get("result");
            LogUtil.debug(result.toString());

            // getString throws on a missing key, and the catch then skips every later step,
            // including the photos and refreshPhotos.
            activity.noticeView.setText(result.getString("fee_desc"));

            JSONArray photos = result.getJSONArray("photos");
            // Urls are appended in array order after whatever photoPaths already holds. For
            // example, two array entries add two paths and the view is redrawn once after the
            // loop.
            for (int i = 0; i < photos.length(); i++) {
                JSONObject photo = photos.getJSONObject(i);
                activity.photoPaths.add(photo.getString("url"));
            }
            activity.refreshPhotos();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
      * 消息返回错误
      * */
    @Override
    public void onError(JSONObject json, String error) {
        activity.finish();
        activity.hideLoading();
        // A null json shows the raw error text, and "" + error prints a null error as "null".
        // Otherwise a fixed fetch-failed toast is shown.
        if (json == null) {
            ToastUtil.show("" + error);
        } else {
            ToastUtil.show("信息获取失败！");
        }
    }

}
