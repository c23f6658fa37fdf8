/*
 * Fills the used-car form for editing from a detail response. onSuccess reads price from the
 * result object and the car attributes from its other_props2 object. It then appends the photo
 * urls and redraws once. onError closes the screen and shows a toast, and loading is hidden first
 * on both paths.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;

class SellCarDetailCallback implements ApiCallback {


    final SellCarActivity activity;

    SellCarDetailCallback(SellCarActivity activity) {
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

            // Most fields come from other_props2, while price sits on result itself. Some JSON
            // keys differ from the view names, for example speed_changer feeds gearboxText and
            // output_level feeds emissionText.
            JSONObject objValue = result.getJSONObject("other_props2");
            // A missing key throws, and the catch skips every later assignment, including the
            // photos and refreshPhotos.
            activity.colorText.setText(objValue.getString("color"));
            activity.brandText.setText(objValue.getString("brand"));

            activity.priceText.setText(result.getString("price"));
            activity.registerTimeText.setText(objValue.getString("card_time"));
            activity.mileageText.setText(objValue.getString("drive_long"));
            activity.usageText.setText(objValue.getString("status"));
            activity.transferText.setText(objValue.getString("transfer"));
            activity.insuranceText.setText(objValue.getString("quality_year"));
            activity.gearboxText.setText(objValue.getString("speed_changer"));
            activity.displacementText.setText(objValue.getString("output"));
            activity.emissionText.setText(objValue.getString("output_level"));
            activity.driveText.setText(objValue.getString("drive_method"));
            // carSet, brand and model are the same plain fields that SellCarDataReceiver updates.
            // As a result, brand ends up both in brandText and in activity.brand.
            activity.carSet = objValue.getString("carset");
            activity.brand = objValue.getString("brand");
            activity.model = objValue.getString("model");

            //图片路径
            JSONArray photos = result.getJSONArray("photos");
            // Urls are appended in array order after any paths already held, and refreshPhotos
            // runs once after the loop.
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
        // With no json object the raw error text is shown; otherwise a fixed fetch-failed toast
        // appears.
        if (json == null) {
            ToastUtil.show("" + error);
        } else {
            ToastUtil.show("信息获取失败！");
        }
    }

}
