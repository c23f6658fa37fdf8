/*
 * Tracks page changes. Each selected position is stored in activity.currentPosition and the title
 * is rewritten with a 1-based index: position 0 of 4 pages reads "(1/4)". The scroll callbacks do
 * nothing.
 */
package com.talratra.engine.image.moader;

import android.support.v4.view.ViewPager;

/**
 * 切换页面监听
 */
class PhotoPageListener implements ViewPager.OnPageChangeListener{
	final PhotoActivity activity;
	
	PhotoPageListener(PhotoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.titleBar.setTitleText("大图浏览(" + (activity.currentPosition + 1) + "/" + activity.pageViews.size() + ")");
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
