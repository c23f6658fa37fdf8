package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReleaseViewHolder2 {
	final ReleaseAdapter adapter;
	ImageView image;
	TextView name;


	ReleaseViewHolder2(ReleaseAdapter releaseAdapter) {
		adapter = releaseAdapter;
	}
}
