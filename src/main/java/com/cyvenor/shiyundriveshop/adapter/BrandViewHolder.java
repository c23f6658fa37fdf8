package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one brand row, stored as that row view's tag.
 */
class BrandViewHolder {
    ImageView iconView;
    TextView nameView;
}
