package com.talratra.engine.image.moader;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Serves the activity's page views to the ViewPager. The count is cached whenever the list is set,
 * so after the list changes, setPageViews must run before notifyDataSetChanged. POSITION_NONE
 * makes the pager rebuild every page on each change.
 */
class PhotoPagerAdapter extends PagerAdapter {
	final PhotoActivity activity;
	private ArrayList<View> pageViews;
	/**
	 * Cached size, 0 for a null list. It does not follow later changes to the list.
	 */
	private int count;

	public PhotoPagerAdapter(PhotoActivity activity, ArrayList<View> views) {
		this.activity = activity;
		this.pageViews = views;
		count = views == null ? 0 : views.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(pageViews.get(position % count), 0);
		} catch (Exception e) {
		}
		// Returning the view itself as the key is what lets isViewFromObject use identity.
		return pageViews.get(position % count);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {

	}

	public void setPageViews(ArrayList<View> views) {
		pageViews = views;
		count = views == null ? 0 : views.size();
	}

	/**
	 * Treats every page as moved, so removed views drop out after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
