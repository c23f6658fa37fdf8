/*
 * Holds the image and name views of one category row together with the ReleaseAdapter passed at
 * construction.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ReleaseCategoryViewHolder {
	final ReleaseAdapter adapter;
	ImageView image;
	TextView name;


	ReleaseCategoryViewHolder(ReleaseAdapter releaseAdapter) {
		adapter = releaseAdapter;
	}
}
