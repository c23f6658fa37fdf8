/*
 * Adapts a list of car-model JSON objects to rows of a list widget, one row per object, showing
 * only each object's "name" text. Rows use layout adapter_item_chexi and reuse a
 * CarModelViewHolder through the view's tag, the same pattern as CarBrandAdapter with its own
 * holder class.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
品牌适配器
*/
public class CarModelAdapter extends BaseAdapter{
    /**
     * The list is held by reference, so the caller's changes appear after notifyDataSetChanged.
     */
    private ArrayList<JSONObject> items;
    private LayoutInflater inflater;
    public CarModelAdapter(Context context,ArrayList<JSONObject> items){
        this.items = items;
        // The inflater is bound to the given context once, so every row is inflated with that
        // context's theme.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw JSONObject; a position outside the list throws
        // IndexOutOfBoundsException.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position gets the same id, and that id changes whenever the list's contents
        // change.
        return items.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CarModelViewHolder viewHolder = null;
        // A row view is inflated only once. Recycled views bring back their holder from the tag,
        // which skips findViewById.
        if(view == null){
            viewHolder = new CarModelViewHolder();
            // With a null parent the layout root's layout_width and layout_height are not turned
            // into layout parameters; the list widget assigns its own when it adds the row.
            view = inflater.inflate(R.layout.adapter_item_chexi,null);
            viewHolder.iconView = (ImageView)view.findViewById(R.id.pinpai_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.pinpai_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (CarModelViewHolder)view.getTag();
        }
        // A row without "name" is only logged, and it keeps the text of the recycled view.
        try {
            JSONObject jsonObject = items.get(position);

            viewHolder.nameView.setText(jsonObject.getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
