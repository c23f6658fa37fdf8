/*
 * Replaces MyReleaseActivity's list with a freshly loaded page. items is cleared and refilled from
 * result.item, and the adapter is redrawn. The pull-to-refresh view then ends both refresh states,
 * updates its time label and is told whether more pages may follow. Parse and request errors still
 * end both refresh states.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.DateUtil;
import com.talratra.engine.util.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyReleaseReloadCallback implements ApiCallback {

    final MyReleaseActivity activity;

    MyReleaseReloadCallback(MyReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

        try {

            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray array = result.getJSONArray("item");
            // An empty page shows a no-data toast but still falls through to the clear below, so
            // the list empties instead of keeping old rows.
            if (array.length() == 0) {
                ToastUtil.show("暂无数据！");
            }
            // Clearing happens only after result.item has parsed, so a malformed response leaves
            // the previous rows in place.
            activity.items.clear();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                activity.items.add(object);
            }

            activity.adapter.notifyDataSetChanged();
            activity.pullRefreshList.onPullDownRefreshComplete();
            activity.pullRefreshList.onPullUpRefreshComplete();
            activity.pullRefreshList.setLastUpdatedLabel(DateUtil.formatNow());
            // a full page of 15 items means more may follow
            activity.pullRefreshList.setHasMoreData(array.length() >= 15);
            activity.pullRefreshList.setPullLoadEnabled(!(array.length() < 15));

        } catch (JSONException e) {
            e.printStackTrace();
            activity.pullRefreshList.onPullDownRefreshComplete();
            activity.pullRefreshList.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onError(JSONObject jsonObject, String s) {

        ToastUtil.show(s);
        activity.pullRefreshList.onPullDownRefreshComplete();
        activity.pullRefreshList.onPullUpRefreshComplete();
        activity.pullRefreshList.setLastUpdatedLabel(DateUtil.formatNow());

    }
}
