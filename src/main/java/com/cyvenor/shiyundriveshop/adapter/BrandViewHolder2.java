package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BrandViewHolder2 {
	ImageView icon;
	TextView brandName;
}
