/*
 * Displays an auto-advancing image carousel built from a JSON array read from preferences, with
 * one indicator dot per image. Construction parses the array, inflates the pager layout and
 * creates an ImageView and a dot for each entry. It then starts a scheduler that waits one second
 * and, every four seconds after that, bumps currentPage on a background thread and signals the
 * handler, which moves the pager on the handler's thread. The package-visible fields are shared
 * with the adapter, the page listener, the task and the handler.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
@SuppressWarnings("rawtypes")
public class SlideShowView extends FrameLayout {
	private JSONArray slideData;
	/** 装卸ImageView的队列容器 */
	List<ImageView>					imageViews;
	/** 轮播时的下方原点ImageView容器 */
	List<View>	dotViews;
	/** 轮播页控件 */
	ViewPager viewPager;
	Context context;
	/** 当前页 */
	int				currentPage		= 0;
	private ScheduledExecutorService scheduler;
	SlideClickListener onClickItemListener;
	
	/**
	 * Created by a field initializer, so it is bound to the thread that runs the constructor.
	 */
	Handler					handler			= new PageSwitchHandler(this);

	public SlideShowView (Context context) {
		this(context, null);
		// Every chained constructor ends in the three-argument one, which already sets the context
		// and starts scrolling.
		this.context=context;
	}

	public SlideShowView (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context=context;
	}

	public SlideShowView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initData();
		startAutoScroll();
	}

	private void startAutoScroll() {
		scheduler=Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoSlideTask(this), 1, 4, TimeUnit.SECONDS);
	}

	private void initData() {
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
		// 初始化图片资源
		String jsonStr="";
			
		try {
			// If the stored text is not a JSON array, parsing throws and slideData stays null, so
			// initViews returns without inflating anything.
			jsonStr= PreferenceUtil.getValue("GUANGGAO_SHOUYE","").toString();
			slideData=new JSONArray(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initViews();
	}

	/**
	 * 初始页面列表
	 */
	private void initViews() {
		if(slideData==null || slideData.length()==0){
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// 热点个数与图片特殊相等
		for (int i = 0; i < slideData.length(); i++) {
			ImageView view = new ImageView(context);
			try {
				// Each image view carries its JSON entry as a tag, and the pager adapter later
				// reads the path from it.
				view.setTag(slideData.getJSONObject(i));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);
			dotViews.add(dotView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		viewPager.setAdapter(new SlidePagerAdapter(this));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	public void setOnClickItem(SlideClickListener onClickItem) {
		this.onClickItemListener = onClickItem;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the scheduled task once the view leaves its window.
		scheduler.shutdown();
	}
}
