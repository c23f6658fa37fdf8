/*
 * Feeds photo thumbnails to a grid from one of two sources: the album's photo list when items is
 * null, or the given list otherwise. Count, item lookup and binding all branch on the same null
 * check, so the source is fixed when the adapter is built. Each cell is a PhotoGridItemView,
 * created once and reused when the grid recycles it.
 */
package com.talratra.engine.volley.photoaibum;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.talratra.engine.image.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter showing the photos of an album, or of a given list of photos.
 */
public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private PhotoAibum album;
	/**
	 * A null value selects album mode; when it is non-null, album is not read by any method here.
	 */
	private ArrayList<PhotoItem> items = null;
	
	public PhotoGridAdapter(Context context,PhotoAibum album,ArrayList<PhotoItem> items) {
		this.context = context;
		this.album = album;
		this.items = items;
	}
	
	public PhotoItem getPhotoItem(int position){
		if (items == null){
			return album.getPhotos().get(position);
		}else{
			return items.get(position);
		}
	}
	
	@Override
	public int getCount() {
		if (items == null){
			return album.getPhotos().size();
		}else{
			return items.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		return getPhotoItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoGridItemView imageItemLayout = null;
		if (convertView == null) {
			imageItemLayout = new PhotoGridItemView(context);
			// The cell fills its grid slot, while the square image size is set inside
			// PhotoGridItemView.
			imageItemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 
					AbsListView.LayoutParams.FILL_PARENT));
		} else {
			imageItemLayout = (PhotoGridItemView) convertView;
		}
		
		// Only album mode sets the check mark. It comes from the photo's select flag, which
		// PhotoSelectItemClickListener toggles before asking for a redraw.
		if (items == null){
			ImageLoader.loadImage(imageItemLayout.getImageView(), 
					album.getPhotos().get(position).getPath());
			imageItemLayout.setChecked(album.getPhotos().get(position).isSelect());
		}else{
			ImageLoader.loadImage(imageItemLayout.getImageView(), 
					items.get(position).getPath());
		}
		
		return imageItemLayout;
	}
}
