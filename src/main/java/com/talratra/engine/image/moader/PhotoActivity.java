/*
 * Full-screen photo browser. It pages through the image paths passed in the "data" extra and
 * starts at the "ID" index. loadPhotos builds one PhotoImageView per path into pageViews and hands
 * them to PhotoPagerAdapter. The package listeners share the package-private fields pageViews,
 * photoPaths, currentPosition, adapter and viewPager. PhotoPageListener keeps currentPosition and
 * the "n/total" title in step with swiping. returnResult sends the possibly shortened photoPaths
 * back with result code 10004.
 */
package com.talratra.engine.image.moader;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talratra.engine.DimenRes;
import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.view.WXTitle;
import com.talratra.engine.volley.photoaibum.PhotoImageView;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity{
	private RelativeLayout photoLayout;
	/**
	 * Public counter of photos, separate from the list sizes.
	 */
	public int photoCount = 0;
	/**
	 * Stays null until addPage runs, so an empty path list leaves it null; the adapter then
	 * reports 0 pages.
	 */
	ArrayList<View> pageViews = null;
	ViewPagerFixed viewPager;
	PhotoPagerAdapter adapter;
	/**
	 * The index of the page on screen, updated by PhotoPageListener on every page change.
	 */
	int currentPosition;
	/**
	 * Replaced in loadPhotos by the intent's own list. returnResult sends back that same list
	 * object.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();
	private ViewPager.OnPageChangeListener pageListener = new PhotoPageListener(this);

	/**
	 * Creates the list on first use and adds one full-size page per path. The path is kept as the
	 * view's tag.
	 */
	private void addPage(String path) {
		if (pageViews == null) {
			pageViews = new ArrayList<View>();
		}
		PhotoImageView image = new PhotoImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);// 设置图片布局居中
		image.setBackgroundColor(0x0002061b);
		image.setTag(path);

		// An empty path shows the default logo instead of leaving the page blank.
		ImageLoader.loadImage(image, path);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageViews.add(image);
	}

	@Override
	public void initViews() {
		setContentView(LayoutIds.activity_photo);
		titleBar = (WXTitle) findViewById(ViewIds.weschool_title_photo_max_look);
		// Caps the text of title item 3 at 15 characters.
		titleBar.getItemView(3).setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
		titleBar.setTitleText("大图浏览");
		titleBar.getItemView(2).setText("返回");
		titleBar.getItemView(2).setTextSize(20);
		titleBar.getItemView(2).setOnClickListener(new BackClickListener(this));
		
		titleBar.setItemImage(1, DrawableRes.we_back);
		titleBar.getItemView(1).setOnClickListener(new CloseClickListener(this));
		
		photoLayout = (RelativeLayout) findViewById(ViewIds.photo_relativeLayout);
		photoLayout.setBackgroundColor(0x70000000);
		viewPager = (ViewPagerFixed) findViewById(ViewIds.viewpager);
		viewPager.setOnPageChangeListener(pageListener);
		// Must run after titleBar, photoLayout and viewPager are found, because loadPhotos writes
		// to all three.
		initActivity();
		loadPhotos();
	}
	
	public void initActivity() {
		Button exitBt;
		Button delBt, enterBt;
		exitBt = (Button) findViewById(ViewIds.photo_bt_exit);
		delBt = (Button) findViewById(ViewIds.photo_bt_del);
		enterBt = (Button) findViewById(ViewIds.photo_bt_enter);
		exitBt.setOnClickListener(new ExitClickListener(this));
		delBt.setOnClickListener(new DeleteClickListener(this));
		enterBt.setOnClickListener(new ConfirmClickListener(this));		
	}

	/**
	 * Result code 10004 with the path list under "data", then closes. The caller's
	 * onActivityResult must check for this same code.
	 */
	public void returnResult() {
		Intent i = new Intent();
		i.putStringArrayListExtra("data", photoPaths);
		setResult(10004, i);
		finish();
	}

	/**
	 * With paths [a, b, c] and ID 1, the pager shows b and the title reads "大图浏览(2/3)". The title
	 * uses photoPaths.size(), which equals the page count because each path adds exactly one page.
	 */
	public void loadPhotos() {
		Intent intent = getIntent();
		photoPaths = intent.getStringArrayListExtra("data");
		for (int i = 0; i < photoPaths.size(); i++) {
			addPage(photoPaths.get(i));
		}
		adapter = new PhotoPagerAdapter(this, pageViews);
		viewPager.setAdapter(adapter);
		currentPosition = getIntent().getIntExtra("ID", 0);
		viewPager.setCurrentItem(currentPosition);
		titleBar.setTitleText("大图浏览(" + (currentPosition + 1) + "/" + photoPaths.size() + ")");
		viewPager.setPageMargin(getResources().getDimensionPixelOffset(DimenRes.ui_10_dip));
		// ISDELANDCEN true hides the bottom button layout. Otherwise the layout shows and title
		// item 1 is hidden.
		if (getIntent().getBooleanExtra("ISDELANDCEN", false)) {
			photoLayout.setVisibility(View.GONE);
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			titleBar.getItemView(1).setVisibility(View.GONE);
		}
	}


	
}
