/*
 * Feeds a list widget one row per JSON object, each showing the object's "icon" image and "brand"
 * name. Rows are recycled through a CarBrandViewHolder stored in each view's tag, and the list is
 * read by reference on every call.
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
import com.talratra.engine.image.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class CarBrandAdapter extends BaseAdapter {

	private ArrayList<JSONObject> data;
	private LayoutInflater inflater;

	public CarBrandAdapter(Context context,ArrayList<JSONObject> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return data.hashCode();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CarBrandViewHolder vh;
		if (view == null) {
			vh=new CarBrandViewHolder();
			view = inflater.inflate(R.layout.adapter_item_pinpai, null);
			vh.icon=(ImageView) view.findViewById(R.id.pinpai_icon);
			vh.brandName=(TextView) view.findViewById(R.id.pinpai_name);
			view.setTag(vh);
		} else {
			vh = (CarBrandViewHolder) view.getTag();
		}
		// getString throws on a missing key and the error is only logged, so a row without "icon"
		// also skips the name and keeps the recycled view's old text.
		try {
			JSONObject obj=data.get(i);
			ImageLoader.loadImage(vh.icon, obj.getString("icon"));
			vh.brandName.setText(obj.getString("brand"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

}
