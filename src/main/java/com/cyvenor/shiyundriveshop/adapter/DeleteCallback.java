/*
 * Handles the reply to the listing status request sent by MyReleaseAdapter.requestDelete, and
 * hides that request's loading indicator on every path. On success the adapter's context is cast
 * to MyReleaseActivity so the screen reloads; on error it is cast to BaseActivity.
 */
package com.cyvenor.shiyundriveshop.adapter;

import com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCallback implements ApiCallback {
    final MyReleaseAdapter adapter;

    DeleteCallback(MyReleaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject result) {
        ((MyReleaseActivity) adapter.inflater.getContext())
                .initActivity();
        ((MyReleaseActivity) adapter.inflater.getContext())
                .hideLoading();
    }

    @Override
    public void onError(JSONObject result, String error) {
        ((BaseActivity) adapter.inflater.getContext()).hideLoading();

        if (result != null) {
            try {
                // Status "201" gets its own toast; any other status in the body gets the generic
                // failure toast.
                if ("201".equals(result.getString("status"))) {
                    ToastUtil.show("删除失败，已下订单");
                } else {

                    ToastUtil.show("删除失败！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no reply body, only the error text passed in can be shown.
            ToastUtil.show(error);
        }
    }
}
