/*
 * Appends the next page of orders after a pull-up on OrderMenageActivity. Orders from result.item
 * join the activity's shared orders list, which OrderRefreshCallback clears on refresh and
 * OrderItemClickListener reads by position. The adapter is then notified, both indicators stop,
 * the label is stamped, and paging stays on only for full pages.
 */
package com.cyvenor.shiyundriveshop.activity;

import com.talratra.engine.net.request.ApiCallback;
import com.talratra.engine.util.DateUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderLoadMoreCallback implements ApiCallback {
    final OrderMenageActivity activity;

    OrderLoadMoreCallback(OrderMenageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            JSONArray items = result.getJSONObject("result").getJSONArray("item");
            // Appending without clearing keeps earlier pages; a reply with zero items adds nothing
            // and turns further loading off below.
            for (int i = 0; i < items.length(); i++) {
                activity.orders.add(items.getJSONObject(i));
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshList.onPullDownRefreshComplete();
            activity.refreshList.onPullUpRefreshComplete();
            activity.refreshList.setLastUpdatedLabel(DateUtil.formatNow());
            // a full page of 15 items means more may follow
            activity.refreshList.setHasMoreData(items.length() >= 15);
            activity.refreshList.setPullLoadEnabled(items.length() >= 15);
        } catch (JSONException e) {
            // On a parse failure only the indicators stop, so the paging flags keep the values
            // from the last good page.
            e.printStackTrace();
            activity.refreshList.onPullDownRefreshComplete();
            activity.refreshList.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onError(JSONObject errorInfo, String desc) {
        ToastUtil.show(desc);
        activity.refreshList.onPullDownRefreshComplete();
        activity.refreshList.onPullUpRefreshComplete();
        activity.refreshList.setLastUpdatedLabel(DateUtil.formatNow());
    }
}
