/*
 * Click handler for an order row's contact button. It builds a tel: URI from the order's "phone"
 * value and opens the dialer through the adapter's context, which only fills in the number and
 * places no call. If the order has no "phone" key, the JSONException is printed and nothing opens.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CallClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final JSONObject order;

    CallClickListener(OrderAdapter adapter, JSONObject order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + order
                    .getString("phone")));
            adapter.inflater.getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
