/*
 * Caches the ad lists sent for the welcome flow and then starts the welcome countdown. Each entry
 * in the result array with type "1" has its ads array stored under GUANGGAO_HUANYIN and type "2"
 * under GUANGGAO_SHOUYE. Other types are ignored, and a later entry of the same type overwrites an
 * earlier one.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WelcomeAdCallback implements ApiCallback {
    final WelcomeActivity activity;

    WelcomeAdCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONArray res = result.getJSONArray("result");
            for (int i = 0; i < res.length(); i++) {
                if ("1".equals(res.getJSONObject(i).getString("type"))) {
                    PreferenceUtil.putValue("GUANGGAO_HUANYIN", res.getJSONObject(i).getJSONArray("ads").toString());
                } else if ("2".equals(res.getJSONObject(i).getString("type"))) {
                    PreferenceUtil.putValue("GUANGGAO_SHOUYE", res.getJSONObject(i).getJSONArray("ads").toString());
                }
            }
            // showAd runs only if every entry parsed; one bad entry skips it, though entries
            // stored before the failure stay cached.
            activity.showAd();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the try here and also from onError, so the countdown starts whatever the
        // server returns.
        activity.startCountdown();

    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.startCountdown();
    }
}
