/*
 * Holds one series row's views, looked up when the row is inflated.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SeriesViewHolder {
        ImageView iconView;
        TextView nameView;
    }
