/*
 * Supplies one centered TextView row per list item for the selection popup, building a new row
 * only when the list offers no view to reuse. Styling is fixed when a row is created, and the
 * owner's callback then sets the row's content for each position. A reused row therefore keeps
 * whatever the previous binding left unless the callback resets it.
 */
package com.cyvenor.shiyundriveshop.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.util.DisplayUtil;

import java.util.List;

@SuppressWarnings("rawtypes")
class ListSelectAdapter extends BaseAdapter{
	final ListSelectWindow owner;
	List items;
	
	@SuppressWarnings("unchecked")
	public ListSelectAdapter(ListSelectWindow owner,List items){
		this.owner=owner;
		this.items=items;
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
		// Returns the same value for every position, because it hashes the whole list rather than
		// the item.
		return items.hashCode();
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView;
		if (view == null) {
			textView = new TextView(owner.context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(20);
			// The height is 40 dp converted to pixels.
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(40, owner.context)));
			textView.setBackgroundColor(owner.context.getResources().getColor(R.color.aliceblue));
			textView.setTextColor(owner.context.getResources().getColor(R.color.chocolate));
		} else {
			textView = (TextView) view;
		}

		owner.callback.onTextBound(textView, items.get(position));

		return textView;
	}
}
