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
            JSONArray brandList = response.getJSONArray("result");
            for (this.activity.seriesList.clear(), i = 0; i < brandList.length(); ++i) {
                JSONObject object = brandList.getJSONObject(i);
                this.activity.seriesList.add(object);
            }
            this.activity.seriesAdapter.notifyDataSetChanged();
            this.activity.refreshListView.onPullDownRefreshComplete();
            this.activity.refreshListView.onPullUpRefreshComplete();
            this.activity.refreshListView.setLastUpdatedLabel(DateUtil.formatNow());
            this.activity.refreshListView.setHasMoreData(false);
            this.activity.refreshListView.setPullLoadEnabled(false);
        } catch (JSONException e) {
            e.printStackTrace();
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
