/*
 * Plain field holder, filled once when a model row is inflated and read back each time that view
 * is reused.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one model row, stored as that row view's tag.
 */
class CarModelViewHolder {
    ImageView iconView;
    TextView nameView;
}
