/*
 * Reports the result of the registration request that sends a verification code from RegActivity.
 * Success shows a toast naming either email or phone, depending on isEmail, and errors are turned
 * into messages from the response's status field.
 */
package com.cyvenor.shiyundriveshop.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

class RegCodeCallback implements ApiCallback {
    final RegActivity activity;
    final boolean isEmail;

    RegCodeCallback(RegActivity activity, boolean isEmail) {
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.hideLoading();
        ToastUtil.show("验证码已发送到您的" + (this.isEmail ? "邮箱" : "手机") + ",请注意查收!");
    }

    @Override
    public void onError(JSONObject response, String info) {
        // Starts at 0, so a missing status field is reported as a server error.
        int iStatus = 0;
        this.activity.hideLoading();
        // With no response body the transport's info text is shown; appending an empty string
        // turns a null info into the text "null" instead of failing.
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
            case 0:
                ToastUtil.show("服务器异常!");
                return;
            case 201:
                ToastUtil.show("号码已注册!");
                return;
            case 400:
                ToastUtil.show("号码不符合规则!");
                return;
            // Any other status shows no message.
            default:
                return;
        }
    }
}
