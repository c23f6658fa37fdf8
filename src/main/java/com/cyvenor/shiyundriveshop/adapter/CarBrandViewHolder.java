/*
 * Child views of one brand row, cached in the row view's tag by CarBrandAdapter.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CarBrandViewHolder {
	ImageView icon;
	TextView brandName;
}
