/*
 * Feeds a grid of photo paths, one square cell per list entry. Position 0 always shows the
 * add-picture drawable, whatever string is stored there. Every other position loads its path
 * through ImageLoader. The list is the caller's own object, so entries added to it appear after
 * notifyDataSetChanged.
 */
package com.talratra.engine.viewdao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talratra.engine.DrawableRes;
import com.talratra.engine.LayoutIds;
import com.talratra.engine.ViewIds;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.util.DisplayUtil;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private LayoutInflater inflater;
	private int itemSize;

	/**
	 * The cell side is a third of the screen width minus 10 dp in pixels. For example, a screen
	 * width of 1080 with dpToPx returning 30 gives 360 - 30 = 330.
	 */
	public PhotoAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		// three cells per row
		itemSize = DisplayUtil.getScreenWidth(inflater.getContext()) / 3 - DisplayUtil.dpToPx(10.0F, context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated and sized only here. Recycled cells reuse the holder stored in
		// their tag and keep the size set when they were inflated.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(LayoutIds.select_photo_item, null);
			holder.imageView = (ImageView) convertView.findViewById(ViewIds.item_image_select_photo);
			holder.imageView.getLayoutParams().width = itemSize;
			holder.imageView.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is the add button, so its string is never loaded as an image.
		if (position == 0) {
			holder.imageView.setImageResource(DrawableRes.bt_photo_select_add_pic);
		} else {
			ImageLoader.loadImage(holder.imageView, items.get(position));
		}
		return convertView;
	}

}
