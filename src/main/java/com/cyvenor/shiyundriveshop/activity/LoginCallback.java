/*
 * Completes a login started by LoginActivity. On success it unpacks the "result" object, caches
 * the whole object and its uid, token, username, nickname and city in preferences, then opens
 * ShopMainActivity and closes the login screen. On failure it maps a numeric status to a toast.
 * Every path hides the loading indicator first.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ApiCallback {
    final LoginActivity activity;
    final String password;

    LoginCallback(LoginActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        // The values start empty so that a JSON failure partway through still reaches the check
        // below; fields read after a missing key stay as empty strings.
        JSONObject shopData = null;
        String uid = "";
        String token = "";
        String username = "";
        String nickname = "";
        String city = "";
        try {
            shopData = (JSONObject) result.get("result");
            // Written before the single fields are read, so the raw object is cached even when a
            // later getString throws.
            PreferenceUtil.putValue("SHOPDATA", shopData.toString());
            uid = shopData.getString("uid");
            token = shopData.getString("token");
            username = shopData.getString("username");
            nickname = shopData.getString("nickname");
            city = shopData.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success needs only a non-empty uid: if "username" is missing, uid and token are kept but
        // username, nickname and city are stored as empty strings.
        if (shopData == null || StringUtil.isEmpty(uid)) {
            ToastUtil.show("登录失败!");
        } else {
            ToastUtil.show("登录成功!");
            PreferenceUtil.putValue("USERID", uid);
            PreferenceUtil.putValue("TOKEN", token);
            PreferenceUtil.putValue("USERNAME", username);
            PreferenceUtil.putValue("NICKNAME", nickname);
            PreferenceUtil.putValue("PASSWORD", ""); // no password is kept
            PreferenceUtil.putValue("CITY", city);
            activity.startActivity(new Intent(activity, ShopMainActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        if (errorInfo == null) {
            ToastUtil.show(desc + "");
        } else {
            // Status stays 0 when the key is missing, which gives the server-error toast; any code
            // other than -300, -200 or 0 shows no toast at all.
            int status = 0;
            try {
                status = Integer.parseInt(errorInfo.getString("status") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (status) {
                case -300:
                    ToastUtil.show("用户不存在!");
                    break;
                case -200:
                    ToastUtil.show("密码错误!");
                    break;
                case 0:
                    ToastUtil.show("服务器异常!");
                    break;
            }
        }
    }
}
