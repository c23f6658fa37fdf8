/*
 * Fills the driver release form from a server response. It sets five text fields, derives three
 * availability checkboxes from the contact_way string, and appends the photo URLs to photoPaths
 * before refreshing the photo views. onError only hides the loading indicator and leaves the
 * screen open, with no toast.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.talratra.engine.net.request.ApiCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DriveReleaseLoadCallback implements ApiCallback {

    final DriveReleaseActivity activity;

    DriveReleaseLoadCallback(DriveReleaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        try{
            // getJSONObject throws if "result" is missing or not an object, and the catch then
            // leaves every field unset.
            JSONObject result =response.getJSONObject("result");
            activity.driveTypeText.setText(result.getString("license_type"));
            activity.cityPriceText.setText(result.getString("price"));
            activity.fieldPriceText.setText(result.getString("other_price"));
            activity.priceText.setText(result.getString("fee_desc"));
            activity.noticeText.setText(result.getString("enter_read"));
            // Each box is checked when its marker text appears anywhere in contact_way, and boxes
            // are only ever set, never cleared. A value holding both the weekend and evening
            // markers checks two boxes and leaves the weekday box as it was.
            String contactStr= result.getString("contact_way");
            if(contactStr.contains("周末")){
                activity.weekendBox.setChecked(true);
             }
            if(contactStr.contains("周内"))activity.weekdayBox.setChecked(true);
            if(contactStr.contains("晚间"))activity.nightBox.setChecked(true);
            // A JSONException above skips the photo list and refreshPhotos, so no photos are
            // shown.
            JSONArray array =result.getJSONArray("photos");
            // URLs are appended to any paths the activity already holds.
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

        activity.hideLoading();

    }
}
