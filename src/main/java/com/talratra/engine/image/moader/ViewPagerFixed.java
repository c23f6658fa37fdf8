/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class, prints
 * it, and carries on instead of letting it propagate.
 */
package com.talratra.engine.image.moader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}
	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean flag;
		try {
			flag = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Not intercepting leaves this event to the child views.
			flag = false;
			
		}

		return flag;
	}
	
	
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag;
		try {
			flag = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Reports the event as not consumed by this pager.
			flag = false;
		}

		return flag;
	}
}
