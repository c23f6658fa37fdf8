/*
 * Keeps the list of chosen photo paths for a grid. Entry 0 is an empty placeholder that the grid
 * shows as the add button, so every count and index here subtracts one for it. Tapping the add
 * cell opens the inherited popup with the number of free slots, and onPhotosSelected appends what
 * it returns. Tapping a photo opens PhotoActivity on the list without the placeholder; that
 * screen's result (request 11, result 10004) replaces the list. Confirming drops the placeholder
 * and returns the paths with result 1234.
 */
package com.talratra.engine.viewdao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.PhotoPickerActivity;
import com.talratra.engine.image.moader.PhotoActivity;
import com.talratra.engine.util.ToastUtil;
import com.talratra.engine.view.WXTitle;

import java.util.ArrayList;

public class PhotoSelectActivity extends PhotoPickerActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private PhotoAdapter adapter;
	private ArrayList<String> photoList;
	private ArrayList<String> initialPhotos;
	private int maxPhotos;

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// A null or empty selection changes neither the list nor the title.
		if (photos != null && !photos.isEmpty()) {
			photoList.addAll(photos);
			// The title counts real photos, which is the list size minus the placeholder.
			titleBar.setTitleText("选择照片(" + (photoList.size() - 1) + "/" + maxPhotos + ")");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initViews() {
		setContentView(LayoutIds.activity_select_photo);
		gridView = (GridView) findViewById(ViewIds.gridView_selecxt_photo_grid);
		titleBar = (WXTitle) findViewById(ViewIds.weschool_title_photo);
		titleBar.setItemImage(1, DrawableRes.we_back);
		titleBar.getItemView(1).setOnClickListener(this);
		titleBar.getItemView(5).setText("确定");
		titleBar.setItemTextSize(5, 18.0F);
		titleBar.getItemView(5).setOnClickListener(this);

		// The caller's paths come from the "data" extra and go after the placeholder. With no
		// "size" extra, maxPhotos is 0, so tapping add only shows the limit toast.
		initialPhotos = getIntent().getStringArrayListExtra("data");
		photoList = new ArrayList<String>();
		// the first cell is the "add photo" button
		photoList.add("");
		if (initialPhotos != null) {
			photoList.addAll(initialPhotos);
		}
		maxPhotos = getIntent().getIntExtra("size", 0);
		titleBar.setTitleText("选择照片(" + (photoList.size() - 1) + "/" + maxPhotos + ")");
		adapter = new PhotoAdapter(this, photoList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 10004 for request 11 rebuilds the list. The superclass still sees every
		// result.
		if (resultCode == 10004) {
			switch (requestCode) {
			case 11:
				ArrayList<String> backList = data.getStringArrayListExtra("data");
				// A null list keeps the current photos but still refreshes the title and grid. An
				// empty list leaves only the placeholder.
				if (backList != null) {
					if (backList.isEmpty()) {
						photoList.clear();
						photoList.add("");
					} else {
						photoList.clear();
						photoList.add("");
						photoList.addAll(backList);
					}
				}
				titleBar.setTitleText("选择照片(" + (photoList.size() - 1) + "/" + maxPhotos + ")");
				adapter.notifyDataSetChanged();

				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.titlebar_lift) {
			finish();
		} else if (v.getId() == ViewIds.titlebar_right) {
			Intent result = new Intent();
			// This removes the placeholder from the adapter's own list right before finishing, so
			// the returned list holds only real paths.
			photoList.remove(0);
			result.putStringArrayListExtra("data", photoList);
			setResult(1234, result);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Photo positions are shifted down by one for PhotoActivity, since its copy has no
		// placeholder. For example, tapping grid position 3 sends ID 2.
		if (position > 0) {
			ArrayList<String> mlist = new ArrayList<>();
			mlist.addAll(photoList);
			mlist.remove(0);
			Intent intent = new Intent(PhotoSelectActivity.this, PhotoActivity.class);
			intent.putExtra("ID", position - 1);
			intent.putStringArrayListExtra("data", mlist);
			startActivityForResult(intent, 11);
		} else {
			// For example, with maxPhotos 9 and four photos, the list size is 5, so okCount = 9 -
			// 4 = 5 slots go to the popup.
			int okCount = maxPhotos - (photoList.size() - 1);
			if (okCount > 0) {
				showPopup(okCount);
			} else {
				ToastUtil.show("您最多只能选择" + maxPhotos + "张照片!");
			}
		}
	}
}
