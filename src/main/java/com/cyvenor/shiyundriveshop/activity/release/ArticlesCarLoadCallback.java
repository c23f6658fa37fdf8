/*
 * Fills the car articles edit form from a server response. On success it sets title, price, fee
 * description and car class, appends each photo URL to photoPaths and refreshes the photo views.
 * On error it closes the screen and shows a toast.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArticlesCarLoadCallback implements ApiCallback {

    final ArticlesCarActivity activity;

    ArticlesCarLoadCallback(ArticlesCarActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        try{
            // A missing key makes getString throw, which skips the later fields and the photos;
            // the cast requires "result" to be a JSON object.
            JSONObject result =(JSONObject)response.get("result");
            LogUtil.debug(result.toString());
            activity.drivingSumText.setText(result.getString("title"));
            activity.drivingPriceText.setText(result.getString("price"));
            activity.noticeEdit.setText(result.getString("fee_desc"));
            activity.typeText.setText(result.getString("carclass"));
            JSONArray array =result.getJSONArray("photos");

            // URLs are appended to what is already there: two existing paths plus three in the
            // response leave five.
            for(int i=0; i< array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                activity.photoPaths.add(object.getString("url"));
            }
            activity.refreshPhotos();
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onError(JSONObject response, String message) {
        activity.finish();
        activity.hideLoading();
        if(response == null){
            // A null message shows as "null" through the string concatenation.
            ToastUtil.show("" + message);
        }else {
            ToastUtil.show("信息获取失败！");
        }
    }
}
