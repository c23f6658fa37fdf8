/*
 * Feeds the slideshow's pager one page per prepared ImageView and reuses those views rather than
 * creating new ones. When a page is created, the view's JSON tag supplies a path value that
 * BitmapUtils loads into it, and a click listener routes taps to the slideshow. Destroying a page
 * removes that same view from the pager, and no state is saved or restored.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class SlidePagerAdapter extends PagerAdapter {
	final SlideShowView slideShow;

	SlidePagerAdapter(SlideShowView owner) {
		slideShow = owner;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return slideShow.imageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView view = slideShow.imageViews.get(position);
		JSONObject data = (JSONObject) view.getTag();
		// If reading path throws, the exception is only printed and this initial value is what
		// gets passed to display.
		String imgurl = "";
		try {
			imgurl = data.getString("path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BitmapUtils bitmapUtils = new BitmapUtils(slideShow.context);
		view.setOnClickListener(new SlideImageClickListener(this));
		bitmapUtils.display(view, imgurl);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(slideShow.imageViews.get(position));
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
