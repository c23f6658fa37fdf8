/*
 * Handles a login reply received in RegERActivity. On success it stores the whole result object
 * and selected user fields in preferences, broadcasts the close-login action, opens
 * ShopMainActivity and finishes the activity. On error it maps the reply's status code to a
 * message.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

class RegLoginCallback implements ApiCallback {
    final RegERActivity activity;

    RegLoginCallback(RegERActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.hideLoading();
        // Fields start as empty strings, so a parse failure partway through leaves the remaining
        // values empty rather than null.
        String uid = "";
        String token = "";
        String username = "";
        String nickname = "";
        String city = "";
        JSONObject result = null;
        try {
            result = (JSONObject) response.get("result");
            // The raw result is saved before any field is read, so it stays stored even when a
            // later field is missing.
            PreferenceUtil.putValue("SHOPDATA", result.toString());
            uid = result.getString("uid");
            token = result.getString("token");
            username = result.getString("username");
            nickname = result.getString("nickname");
            city = result.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a missing result or an empty uid counts as a failed login; the other fields may
        // still be empty strings when this check passes.
        if (result == null || StringUtil.isEmpty(uid)) {
            ToastUtil.show("登录失败!");
            return;
        }
        ToastUtil.show("登录成功!");
        PreferenceUtil.putValue("USERID", uid);
        PreferenceUtil.putValue("TOKEN", token);
        PreferenceUtil.putValue("USERNAME", username);
        PreferenceUtil.putValue("NICKNAME", nickname);
        PreferenceUtil.putValue("PASSWORD", ""); // no password is kept
        PreferenceUtil.putValue("CITY", city);
        this.activity.sendBroadcast(new Intent("com.cyvenor.broadcst.closelogin"));
        this.activity.startActivity(new Intent(this.activity, ShopMainActivity.class));
        this.activity.finish();
    }

    @Override
    public void onError(JSONObject response, String info) {
        // Starts at 0, so an unreadable status falls into the server-error message.
        int iStatus = 0;
        this.activity.hideLoading();
        if (response == null) {
            ToastUtil.show(info + "");
            return;
        }
        try {
            iStatus = Integer.parseInt(response.getString("status") + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (iStatus) {
            case -300:
                ToastUtil.show("用户不存在!");
                return;
            case -200:
                ToastUtil.show("密码错误!");
                return;
            case 0:
                ToastUtil.show("服务器异常!");
                return;
            default:
                return;
        }
    }
}
