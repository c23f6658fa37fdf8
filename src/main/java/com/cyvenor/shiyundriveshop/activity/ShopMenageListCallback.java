package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopMenageListCallback implements ApiCallback {
    final ShopMenageActivity activity;

    ShopMenageListCallback(ShopMenageActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends to areaList without clearing it, so each call adds its items again. If an entry
     * fails to parse, the ones before it stay added.
     */
    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                activity.areaList.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject response, String errorMsg) {

    }
}
