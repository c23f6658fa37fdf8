/*
 * Fills MaintenanceActivity from the API's detail response. On success it hides the loading
 * indicator, puts the "fee_desc" text into noticeView, appends each photo URL to photoPaths and
 * redraws the photos. On error it closes the activity and toasts.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceDetailCallback implements ApiCallback {

    final MaintenanceActivity activity;

    MaintenanceDetailCallback(MaintenanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        activity.hideLoading();

        try {
            JSONObject result = (JSONObject) jsonObject.get("result");
            LogUtil.print(result.toString());

            activity.noticeView.setText(result.getString("fee_desc"));

            //加载已选图片
            JSONArray images = result.getJSONArray("photos");
            for (int i = 0; i < images.length(); i++) {
                JSONObject item = images.getJSONObject(i);
                activity.photoPaths.add(item.getString("url"));
            }
            activity.refreshPhotos();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(JSONObject jsonObject, String s) {
        activity.finish();
        activity.hideLoading();
        // Without a JSON body the string s is shown as is; "" + s prints "null" for a null s
        // instead of throwing. When a body exists, a fixed failure message is used instead.
        if (jsonObject == null) {
            ToastUtil.show("" + s);
        } else {
            ToastUtil.show("信息获取失败！");
        }
    }
}
