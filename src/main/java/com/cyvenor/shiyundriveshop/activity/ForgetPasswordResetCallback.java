/*
 * Handles the server reply to a password reset started from ForGetPasswordActivity. Both paths
 * first hide the loading indicator. Success shows a toast, remembers the username in preferences,
 * blanks the stored password and closes the screen. Failure shows the request layer's description
 * when there is no error object, and otherwise picks a toast from the reply's status string.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordResetCallback implements ApiCallback {
    final ForGetPasswordActivity activity;
    final String username;
    final String password;

    ForgetPasswordResetCallback(ForGetPasswordActivity activity, String username, String password) {
        this.activity = activity;
        // The username is the only constructor value this callback writes out, saved under
        // USERNAME on success.
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        ToastUtil.show("操作成功!");
        PreferenceUtil.putValue("USERNAME", username);
        PreferenceUtil.putValue("PASSWORD", ""); // no password is kept
        activity.finish();
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        // Without an error object only the description string is available, so it is shown
        // unchanged.
        if (errorInfo == null) {
            ToastUtil.show(desc);
        } else {
            try {
                String status = errorInfo.getString("status");
                // Status codes are compared as exact strings, so "303" matches while "0303" falls
                // to the final else; an empty status gets the generic failure toast.
                if (StringUtil.isEmpty(status)) {
                    ToastUtil.show("操作失败!");
                } else if (status.equals("202")) {
                    ToastUtil.show("新密码为空活长度大于36为(暂停使用)!");
                } else if (status.equals("303")) {
                    ToastUtil.show("验证码错误!");
                } else if (status.equals("302")) {
                    ToastUtil.show("验证码失效!");
                } else if (status.equals("301")) {
                    ToastUtil.show("验证码为空!");
                } else if (status.equals("200")) {
                    ToastUtil.show("执行失败!");
                } else if (status.equals("207")) {
                    ToastUtil.show("密码不符合规则!");
                } else {
                    ToastUtil.show("操作失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("注册失败!");
            }
        }
    }
}
