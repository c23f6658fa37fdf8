/*
 * Fills CarSeriesActivity's model list from the result array of the models request and ends the
 * refresh animation whatever happens. On success it replaces the list, shows the update time and
 * disables pull-up loading, because all models come in one reply. On error it toasts the info
 * text.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.DateUtil;
import com.talratra.engine.util.ToastUtil;

class CarSeriesListCallback implements ApiCallback {
    final CarSeriesActivity activity;

    CarSeriesListCallback(CarSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        int i;
        try {
            JSONArray models = response.getJSONArray("result");
            // Clearing waits until the result array has been read, so a reply without it leaves
            // the earlier models visible.
            for (this.activity.modelList.clear(), i = 0; i < models.length(); ++i) {
                JSONObject object = models.getJSONObject(i);
                this.activity.modelList.add(object);
            }
            this.activity.modelAdapter.notifyDataSetChanged();
            this.activity.refreshListView.onPullDownRefreshComplete();
            this.activity.refreshListView.onPullUpRefreshComplete();
            this.activity.refreshListView.setLastUpdatedLabel(DateUtil.formatNow());
            this.activity.refreshListView.setHasMoreData(false);
            this.activity.refreshListView.setPullLoadEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
            // Completing the refresh here stops the indicator from spinning after an unparseable
            // reply; the update label is left unchanged.
            this.activity.refreshListView.onPullDownRefreshComplete();
            this.activity.refreshListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onError(JSONObject response, String info) {
        ToastUtil.show(info);
        this.activity.refreshListView.onPullDownRefreshComplete();
        this.activity.refreshListView.onPullUpRefreshComplete();
        this.activity.refreshListView.setLastUpdatedLabel(DateUtil.formatNow());
    }
}
