/*
 * Handles the reply to a password change from UpdePassWordActivity. Success shows a toast, blanks
 * the stored password and closes the screen. Failure shows the description when there is no error
 * object, and otherwise picks a message by comparing the status string; 200, unknown codes and
 * JSON failures all share the same change-failed toast.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordCallback implements ApiCallback {
    final UpdePassWordActivity activity;

    UpdatePasswordCallback(UpdePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        activity.hideLoading();
        ToastUtil.show("密码修改成功!");
        PreferenceUtil.putValue("PASSWORD", ""); // no password is kept
        activity.finish();
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        activity.hideLoading();
        if (errorInfo == null) {
            ToastUtil.show(desc);
        } else {
            try {
                String status = errorInfo.getString("status");
                // An empty status string gets the generic message, and any non-empty value not
                // listed below falls through to the final else.
                if (StringUtil.isEmpty(status)) {
                    ToastUtil.show("修改失败!");
                } else if (status.equals("201")) {
                    ToastUtil.show("旧密码为空长度大于36为(暂停使用)!");
                } else if (status.equals("202")) {
                    ToastUtil.show("新密码为空活长度大于36为(暂停使用)!");
                } else if (status.equals("203")) {
                    ToastUtil.show("旧密码和新密码不匹配、没有查找到该用户");
                } else if (status.equals("207")) {
                    ToastUtil.show("密码不符合规则（6-16位半角(字母、数字、符号）组成，区分大小写)!");
                } else if (status.equals("200")) {
                    ToastUtil.show("修改密码失败!");
                } else {
                    ToastUtil.show("修改密码失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("修改密码失败!");
            }
        }
    }
}
