/*
 * Passes a tap on a slide image to the listener that was set on the slideshow through
 * setOnClickItem.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.view.View;

@SuppressWarnings("rawtypes")
class SlideImageClickListener implements View.OnClickListener {
	final SlidePagerAdapter adapter;

	SlideImageClickListener(SlidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.slideShow.onClickItemListener.onItemClick(view);
	}
}
