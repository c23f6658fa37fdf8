/*
 * Shows a list of items in a focusable popup that is as wide as the screen and fills the parent's
 * height over a translucent gray background. setItems must be called before any rows can show; it
 * stores the list and attaches a new adapter that asks the callback to fill each row. Tapping a
 * row reports the item, its position and its view to the callback and then closes the popup.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.util.DisplayUtil;

import java.util.List;

public class ListSelectWindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List<T> items;
	/**
	 * Package-visible so ListSelectAdapter can reach the callback and the context.
	 */
	ListSelectCallback callback;
	Context context;

	public ListSelectWindow(Context context, ListSelectCallback callback) {
		super(context);
		this.callback = callback;
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.listselectwindow, null);
		listView = (ListView) view.findViewById(R.id.select_list);
		setContentView(view);
		listView.setOnItemClickListener(this);
		setWidth(DisplayUtil.getScreenWidth(context));
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_gray)));
	}

	public void setItems(List<T> items) {
		this.items = items;
		ListSelectAdapter adapter = new ListSelectAdapter(this, items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		callback.onItemSelected(items.get(position), position, view);
		this.dismiss();
	}

}
