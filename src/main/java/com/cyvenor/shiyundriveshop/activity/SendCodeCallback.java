/*
 * Reports the result of a verification-code request for ForGetPasswordActivity. isEmail, fixed at
 * construction, only decides whether the success toast names the mailbox or the phone. Errors show
 * the description when there is no error object, and otherwise map a numeric status to a toast.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeCallback implements ApiCallback {
    final ForGetPasswordActivity activity;
    final boolean isEmail;

    SendCodeCallback(ForGetPasswordActivity activity, boolean isEmail) {
        this.activity = activity;
        this.isEmail = isEmail;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();

        ToastUtil.show("验证码已发送到您的" + (isEmail ? "邮箱" : "手机") + ",请注意查收!");
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        if (errorInfo == null) {
            ToastUtil.show(desc + "");
        } else {
            // Status stays 0 when the key is missing, which gives the server-error toast; codes
            // other than 204, 200 and 0 show nothing.
            int status = 0;
            try {
                status = Integer.parseInt(errorInfo.getString("status") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (status) {
                case 204:
                    ToastUtil.show("手机号未注册!");
                    break;
                case 200:
                    ToastUtil.show("执行失败!");
                    break;
                case 0:
                    ToastUtil.show("服务器异常!");
                    break;
            }
        }
    }
}
