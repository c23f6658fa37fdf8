/*
 * Caches a grid cell's image view, stored as the cell's tag by PhotoAdapter.getView.
 */
package com.talratra.engine.viewdao;

import android.widget.ImageView;

class ViewHolder {
	ImageView imageView;
	final PhotoAdapter owner;

	ViewHolder(PhotoAdapter photoadapter) {
		super();
		owner = photoadapter;
	}

}
