/*
 * Builds the album list from one MediaStore query over external images, shows it in a grid and
 * answers with the tapped album's bucket id. queryAlbums is static and also used by
 * PhotoSelectAPIActivity, which looks the album up again by that id.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.view.WXTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the image albums of the MediaStore. A tap returns RESULT_OK with the album's bucket id
 * in extra "bucket" (null for the first entry, all images).
 */
public class PhotoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept so a tapped grid position maps back to its album; the adapter gets the same list.
	 */
	private List<PhotoAibum> albums;

	/**
	 * All images first, then one album per bucket in the order the newest images come; the same
	 * PhotoItem sits in both.
	 */
	static List<PhotoAibum> queryAlbums(Context context) {
		List<PhotoAibum> albums = new ArrayList<PhotoAibum>();
		PhotoAibum all = new PhotoAibum(null, "所有图片");
		albums.add(all);
		// Finds the album for a bucket id as rows arrive.
		Map<String, PhotoAibum> buckets = new HashMap<String, PhotoAibum>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		// Sorted by DATE_MODIFIED descending, so each album and the all-images list start with the
		// newest image, which getPath uses as the cover.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor the list holds only the empty all-images album.
		if (cursor == null) {
			return albums;
		}
		try {
			while (cursor.moveToNext()) {
				// Rows without a file path are skipped.
				if (cursor.getString(1) == null) {
					continue;
				}
				PhotoItem photo = new PhotoItem(cursor.getInt(0), cursor.getString(1));
				PhotoAibum album = buckets.get(cursor.getString(2));
				if (album == null) {
					// Each album is created at its bucket's first row, so albums are ordered by
					// their newest image.
					album = new PhotoAibum(cursor.getString(2), cursor.getString(3));
					buckets.put(album.bucketId, album);
					albums.add(album);
				}
				album.getPhotos().add(photo);
				all.getPhotos().add(photo);
			}
		} finally {
			cursor.close();
		}
		return albums;
	}

	@Override
	public void initViews() {
		setContentView(LayoutIds.activity_photoalbum);
		titleBar = (WXTitle) findViewById(ViewIds.weschool_title_photoalbum);
		titleBar.setItemImage(1, DrawableRes.we_back);
		titleBar.getItemView(1).setOnClickListener(new AlbumExitListener(this));
		titleBar.setTitleText("相册");
		titleBar.getItemView(5).setText("取消");
		titleBar.getItemView(5).setOnClickListener(new AlbumFinishListener(this));

		albums = queryAlbums(this);
		GridView gridView = (GridView) findViewById(ViewIds.album_gridview);
		gridView.setAdapter(new AlbumListAdapter(albums, this));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Position 0 is the all-images album, whose id is null.
		intent.putExtra("bucket", albums.get(position).bucketId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
