/*
 * Holds one order row's views, looked up once on inflation and reused while the row is recycled;
 * owner is its adapter.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.TextView;

import com.talratra.engine.image.CircleImageView;

class OrderViewHolder {
    final OrderAdapter owner;

    OrderViewHolder(OrderAdapter adapter) {
        owner = adapter;
    }

    CircleImageView avatarView;
    TextView nameView, timeView, orderIdView, priceView, paymentButton,
            contactButton, refundView;

}
