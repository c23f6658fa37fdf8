/*
 * Holds one listing row's views, looked up once on inflation and reused when MyReleaseAdapter
 * recycles the row.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.Button;
import android.widget.TextView;

class ReleaseViewHolder {
    final MyReleaseAdapter owner;

    ReleaseViewHolder(MyReleaseAdapter adapter) {
        owner = adapter;
    }

    TextView nameView;
    TextView priceView;
    TextView foreignPriceView;
    Button updateButton;
    Button deleteButton;
}
