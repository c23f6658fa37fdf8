/*
 * Advances the slideshow's page index by one, wrapping after the last image, then posts a message
 * so the handler shows it.
 */
package com.cyvenor.shiyundriveshop.utils;

@SuppressWarnings("rawtypes")
class AutoSlideTask implements Runnable {
	final SlideShowView slideShow;

	AutoSlideTask(SlideShowView owner) {
		slideShow = owner;
	}
	@Override
	public void run() {
		synchronized (slideShow.viewPager) {
			slideShow.currentPage = (slideShow.currentPage + 1) % slideShow.imageViews.size();
			slideShow.handler.obtainMessage().sendToTarget();
		}
	}
}
