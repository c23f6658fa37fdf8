/*
 * Fills the tyre form from a detail response. Price and remark come from the result object, and
 * the tyre attributes come from its other_props1 object. Photo urls are then appended before one
 * refreshPhotos call. onError finishes the screen and shows a toast.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

class TireCarDetailCallback implements ApiCallback {


    final TireCarActivity activity;

    TireCarDetailCallback(TireCarActivity activity) {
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

            // Price and remark are read before other_props1, so they are already set if a later
            // key is missing.
            activity.priceText.setText(result.getString("price"));
            activity.noticeText.setText(result.getString("remark"));

            JSONObject props = result.getJSONObject("other_props1");
            // A missing key throws, and the catch skips every later field, including the photos
            // and refreshPhotos.
            activity.brandText.setText(props.getString("brand"));
            activity.modelText.setText(props.getString("model"));
            // Some JSON keys differ from the view names: shoe_format feeds specText, spead_level
            // feeds speedLevelText and weight_level feeds loadLevelText. Renaming a key means
            // editing it here.
            activity.specText.setText(props.getString("shoe_format"));
            activity.speedLevelText.setText(props.getString("spead_level"));//速度等级
            activity.loadLevelText.setText(props.getString("weight_level"));
            activity.diameterText.setText(props.getString("diameter"));
            activity.widthText.setText(props.getString("width"));

            //图片路径
            JSONArray photos = result.getJSONArray("photos");
            // Paths are appended in array order after any already held.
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
        // A null json shows the raw error text; otherwise a fixed fetch-failed toast appears.
        if (json == null) {
            ToastUtil.show("" + error);
        } else {
            ToastUtil.show("信息获取失败！");
        }
    }

}
