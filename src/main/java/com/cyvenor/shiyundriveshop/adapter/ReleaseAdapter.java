/*
 * Adapts a list of JSON objects to rows showing a name and an image. Each object gives the text
 * under "key" and a drawable resource id, as an integer, under "url". The list is kept by
 * reference, not copied, so changes made by its owner appear after notifyDataSetChanged.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;

import java.util.List;

import org.json.JSONObject;

public class ReleaseAdapter extends BaseAdapter {

	private List<JSONObject> infoList;
	private LayoutInflater inflater;

	public ReleaseAdapter(Context context,List<JSONObject> data) {
		infoList = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int i) {
		return infoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every position returns the same id, the hash of the whole list.
		return infoList.hashCode();
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ReleaseCategoryViewHolder vh;
		if (convertView == null) {
			// New rows get a view holder stored as the tag, and recycled rows reuse it, so the
			// lookups run once per row view.
			convertView = inflater.inflate(R.layout.adapter_item_release, null);
			vh=new ReleaseCategoryViewHolder(this);
			vh.image=(ImageView) convertView.findViewById(R.id.release_layout_item_image);
			vh.name=(TextView) convertView.findViewById(R.id.release_leyout_name);
			convertView.setTag(vh);
		} else {
			vh = (ReleaseCategoryViewHolder) convertView.getTag();
		}
		// A missing or non-integer field is caught and printed, leaving a recycled row showing the
		// previous item's text or image.
		try {
			JSONObject obj=infoList.get(i);
			String name=obj.getString("key");
			int imageRes=obj.getInt("url");
			
			vh.name.setText(name);
			vh.image.setImageResource(imageRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
