/*
 * Supplies one list row per album. Row views are reused through a holder kept in each row's tag.
 * Each row loads the album's cover image from its path and is labelled with the album name and its
 * photo count.
 */
package com.talratra.engine.volley.photoaibum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.image.ImageLoader;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
	/**
	 * Points at the holder of the row being bound, and is reassigned on every getView call, so it
	 * is only meaningful inside that call.
	 */
	private ViewHolder holder;
	private List<PhotoAibum> list;
	private Context context;
	
	public AlbumListAdapter(List<PhotoAibum> list,Context context){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once. A recycled row carries its
		// holder in the tag, so the lookups are not repeated.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(LayoutIds.photoalbum_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(ViewIds.photoalbum_item_image);
			holder.name = (TextView) convertView.findViewById(ViewIds.photoalbum_item_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		PhotoAibum album = list.get(position);
		ImageLoader.loadImage(holder.image, album.getPath());
		
		// The label is the name followed by the count in parentheses; for example, an album named
		// Camera with 12 photos shows "Camera ( 12 )".
		holder.name.setText(list.get(position).getName() + " ( " +
				list.get(position).getCount() + " )");
		
		return convertView;
	}
}
