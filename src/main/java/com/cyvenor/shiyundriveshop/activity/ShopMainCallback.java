/*
 * Routes the user from ShopMainActivity based on the account state returned by the server. It
 * reads userstatus, idnumber and address from the "result" object, then opens a dialog, shows a
 * toast or starts ReleaseActivity.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

import com.cyvenor.shiyundriveshop.activity.release.ReleaseActivity;
import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShopMainCallback implements ApiCallback {
    final ShopMainActivity activity;

    ShopMainCallback(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideLoading();
        try {
            JSONObject result = response.getJSONObject("result");
            String status = result.getString("userstatus");
            String idNumber = result.getString("idnumber");
            String address = result.getString("address");
            // Status "0" with no id number means authentication was never submitted, so the auth
            // dialog opens. With an id number present, the request is still under review.
            if (status.equals("0")) {
                if (StringUtil.isEmpty(idNumber)) {
                    activity.showAuthDialog();
                } else {
                    ToastUtil.show("认证正在审核中,请等待。");
                }
            } else if (status.equals("1")) {
                // Status "1" opens ReleaseActivity only when an address is on file. Otherwise the
                // user is first asked to complete their info.
                if (StringUtil.isEmpty(address)) {
                    activity.showCompleteInfoDialog();
                } else {
                    activity.startActivity(new Intent(activity, ReleaseActivity.class));
                }
            } else if (status.equals("2")) {
                activity.showReauthDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject response, String errorMsg) {
        activity.hideLoading();
        // A toast appears only when there is no response body, so errors that come with a response
        // stay silent.
        if (response == null) {
            ToastUtil.show(errorMsg);
        }
    }
}
