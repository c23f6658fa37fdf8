/*
 * Handles the first registration step from RegActivity. A successful reply should carry
 * result.uid, which is saved under USERID. If a user id is then stored, the username, password and
 * code are passed to RegERActivity and this screen closes. Errors map a numeric status to a toast,
 * and every path hides the loading indicator first.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements ApiCallback {
    final RegActivity activity;
    final String username;
    final String password;
    final String code;

    RegisterCallback(RegActivity activity, String username, String password, String code) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.code = code;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        try {
            JSONObject res = result.getJSONObject("result");
            String uid = res.getString("uid");
            PreferenceUtil.putValue("USERID", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The check reads USERID back from preferences rather than using uid directly, so it sees
        // whatever value is stored there, including one written before this reply.
        if (StringUtil.isEmpty(PreferenceUtil.getValue("USERID", "").toString())) {
            ToastUtil.show("请求出错了!");
        } else {
            Intent intent = new Intent(activity, RegERActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            // The code goes under the extra key "yanzheng" while the other two keep their field
            // names, so RegERActivity must read these exact keys.
            intent.putExtra("yanzheng", code);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        if (errorInfo == null) {
            ToastUtil.show(desc + "");
        } else {
            // Status stays 0 when the key is missing, which gives the server-error toast; codes
            // other than 201 and 0 show no toast.
            int status = 0;
            try {
                status = Integer.parseInt(errorInfo.getString("status") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (status) {
                case 201:
                    ToastUtil.show("验证码错误!");
                    break;
                case 0:
                    ToastUtil.show("服务器异常!");
                    break;
            }
        }
    }
}
