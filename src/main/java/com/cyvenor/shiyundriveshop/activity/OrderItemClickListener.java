/*
 * Opens OrederDetailsActivity for a tapped row, handing over the order at that position in the
 * activity's orders list.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final OrderMenageActivity activity;

    OrderItemClickListener(OrderMenageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent nextIntent = new Intent(activity, OrederDetailsActivity.class);
        // The order travels as JSON text because an Intent extra cannot hold a JSONObject, so the
        // detail screen has to parse it back.
        nextIntent.putExtra("ORDER", activity.orders.get(position).toString());
        activity.startActivity(nextIntent);
    }
}
