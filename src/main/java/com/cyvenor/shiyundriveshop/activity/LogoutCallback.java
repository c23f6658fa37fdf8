/*
 * Handles the reply to SettingActivity's logout request. On success it wipes stored preferences,
 * finishes every tracked activity and opens the login screen; on error it only hides the loading
 * indicator.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

import org.json.JSONObject;

import com.talratra.engine.activity.ActivityTracker;
import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;

class LogoutCallback implements ApiCallback {
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.hideLoading();
        PreferenceUtil.clearPreferences();
        ActivityTracker.getInstance().finishAll();
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }

    @Override
    public void onError(JSONObject response, String info) {
        // The user stays on the settings screen and no message is shown.
        this.activity.hideLoading();
    }
}
