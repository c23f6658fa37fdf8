/*
 * Loads the shop's saved details into ShopMenageActivity. On success the "result" object is passed
 * to fillShopInfo, and on error the server's message is shown as a toast.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShopMenageResultCallback implements ApiCallback {
    final ShopMenageActivity activity;

    ShopMenageResultCallback(ShopMenageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        try {
            JSONObject jo = response.getJSONObject("result");
            activity.fillShopInfo(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject response, String errorMsg) {
        activity.hideLoading();
        ToastUtil.show(errorMsg);
    }
}
