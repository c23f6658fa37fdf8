/*
 * Reacts to page changes in the slideshow's pager. Each selection records the index as the current
 * page and marks the matching dot as focused and all others as blurred. When scrolling comes to
 * rest on the first or last page while the flag is false, it jumps to the opposite end.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.support.v4.view.ViewPager;

import com.cyvenor.shiyundriveshop.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SlideShowView slideShow;
	/**
	 * Set true on settling and false on dragging, and read only when the pager goes idle.
	 */
	boolean					userDragging;

	PageChangeListener(SlideShowView owner) {
		slideShow = owner;
		userDragging = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_SETTLING:
			userDragging = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			userDragging = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			if (slideShow.viewPager.getCurrentItem() == slideShow.viewPager.getAdapter().getCount() - 1 && !userDragging) {
				slideShow.viewPager.setCurrentItem(0);
			} else if (slideShow.viewPager.getCurrentItem() == 0 && !userDragging) {
				slideShow.viewPager.setCurrentItem(slideShow.viewPager.getAdapter().getCount() - 1);
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		slideShow.currentPage = index;

		for (int i = 0; i < slideShow.dotViews.size(); i++) {
			if (i == index) {
				slideShow.dotViews.get(index).setBackgroundResource(R.drawable.dot_focus);
			} else {
				slideShow.dotViews.get(i).setBackgroundResource(R.drawable.dot_blur);
			}
		}
	}
}
