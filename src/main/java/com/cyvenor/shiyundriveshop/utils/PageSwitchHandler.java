/*
 * Runs on the thread that created it and moves the pager to the slideshow's current page whenever
 * a message arrives.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.os.Handler;
import android.os.Message;

class PageSwitchHandler extends Handler {
	final SlideShowView owner;

	PageSwitchHandler(SlideShowView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.viewPager.setCurrentItem(owner.currentPage);
	}
}
