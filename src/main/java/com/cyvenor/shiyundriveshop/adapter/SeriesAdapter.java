/*
 * Shows a list of CarXing entries, one row of adapter_item_xilie each, labelled with the entry's
 * name. Rows are recycled with a SeriesViewHolder in the view tag, so findViewById runs only when
 * a row is first inflated.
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
import com.cyvenor.shiyundriveshop.utils.CarXing;

import java.util.ArrayList;

public class SeriesAdapter extends BaseAdapter{
    /**
     * Held by reference; getCount and getView read it on every call.
     */
    private ArrayList<CarXing> items;
    private LayoutInflater inflater;
    public SeriesAdapter(Context context,ArrayList<CarXing> items){
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list's hash code, so every position shares one id.
        return items.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SeriesViewHolder viewHolder = null;
        if(view == null){
            viewHolder = new SeriesViewHolder();
            view = inflater.inflate(R.layout.adapter_item_xilie,null);
            viewHolder.iconView = (ImageView)view.findViewById(R.id.pinpai_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.pinpai_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (SeriesViewHolder)view.getTag();
        }
        CarXing carXing = items.get(position);
        // Set on every bind so a recycled row never shows the previous entry's name.
        viewHolder.nameView.setText(carXing.getName());
        return view;
    }
}
