/*
 * Shows one album in the main grid and the chosen items in a bottom strip, both through
 * PhotoGridAdapter. The package-visible selection lists and count are shared with the click
 * listeners, which change them and then call updateTitle. Picking from the album list comes back
 * through onActivityResult, which queries the MediaStore again and shows the album with the
 * returned bucket id.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Intent;
import android.widget.GridView;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.util.DisplayUtil;
import com.talratra.engine.view.WXTitle;

import java.util.ArrayList;

/**
 * Multi-select over one album at a time, at most extra "size" photos (default 1); starts on all
 * images. The back item and the title open the album list (1011). The chosen photos show in a
 * strip at the bottom; "确定" returns their paths in extra "paths".
 */
public class PhotoSelectAPIActivity extends BaseActivity {
	/**
	 * Chosen paths; showAlbum restores each item's flag by matching against this list.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<String> selectedIds = new ArrayList<String>();
	ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
	int selectedCount = 0;
	int maxSelect;
	PhotoAibum album;
	PhotoGridAdapter adapter;
	private GridView photoGrid;
	private GridView bottomGrid;
	private PhotoGridAdapter bottomAdapter;

	@Override
	public void initViews() {
		setContentView(LayoutIds.activity_photoalbum_gridview);
		// Without the extra, at most one photo can be chosen.
		maxSelect = getIntent().getIntExtra("size", 1);
		titleBar = (WXTitle) findViewById(ViewIds.weschool_title_photoselect);
		titleBar.setItemImage(1, DrawableRes.we_back);
		titleBar.getItemView(1).setOnClickListener(new OpenAlbumListener(this));
		titleBar.getItemView(3).setOnClickListener(new AlbumButtonClickListener(this));
		titleBar.getItemView(5).setText("确定");
		titleBar.setItemTextSize(5, 18f);
		titleBar.getItemView(5).setOnClickListener(new ConfirmSelectClickListener(this));

		photoGrid = (GridView) findViewById(ViewIds.photo_gridview);
		photoGrid.setOnItemClickListener(new PhotoSelectItemClickListener(this));
		bottomGrid = (GridView) findViewById(ViewIds.gl_bottom);
		bottomGrid.setOnItemClickListener(new PhotoPreviewClickListener(this));
		// Element 0 of the query is always the all-images album.
		showAlbum(PhotoAlbumActivity.queryAlbums(this).get(0));
	}

	/**
	 * Marks the album's photos that are already chosen, then shows it.
	 */
	private void showAlbum(PhotoAibum newAlbum) {
		album = newAlbum;
		for (PhotoItem photo : album.getPhotos()) {
			// Each query builds new PhotoItem objects, so the flag is restored from selectedPaths.
			photo.setSelect(selectedPaths.contains(photo.getPath()));
		}
		adapter = new PhotoGridAdapter(this, album, null);
		photoGrid.setAdapter(adapter);
		bottomAdapter = new PhotoGridAdapter(this, album, selectedItems);
		bottomGrid.setAdapter(bottomAdapter);
		updateTitle();
	}

	/**
	 * Called after every change of the choice: the title shows the count, and the bottom strip is
	 * one row as wide as the chosen photos.
	 */
	void updateTitle() {
		// Example: 2 chosen of at most 9 in an album named A shows "A(2/9)"; the count is
		// selectedCount, not the list size.
		titleBar.setTitleText(album.getName() + "(" + selectedCount + "/" + maxSelect + ")");
		bottomGrid.setNumColumns(Math.max(1, selectedItems.size()));
		// Each chosen photo takes a third of the screen width, e.g. 2 photos on a 1080 wide screen
		// give 720; multiplying before dividing loses less to integer division. With none chosen
		// the width is 0.
		bottomGrid.getLayoutParams().width = selectedItems.size() * DisplayUtil.getScreenWidth(this) / 3;
		bottomGrid.requestLayout();
		bottomAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1011 && resultCode == RESULT_OK) {
			String bucket = data.getStringExtra("bucket");
			for (PhotoAibum each : PhotoAlbumActivity.queryAlbums(this)) {
				// A null bucket matches the all-images album.
				if (bucket == null ? each.bucketId == null : bucket.equals(each.bucketId)) {
					showAlbum(each);
					return;
				}
			}
		}
	}
}
