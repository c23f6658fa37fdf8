/*
 * Lists the user's own listings and chooses which price lines to show from each item's "type". The
 * delete button toggles a listing's status. Its click passes the row's id and the status stored in
 * the button tag to deleteItem, requestDelete posts the flipped status, and DeleteCallback reloads
 * the hosting MyReleaseActivity. The update button passes the row position to the hosting activity
 * as a ReleaseActionListener. The context given to the constructor must therefore be a
 * MyReleaseActivity that implements ReleaseActionListener.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.cyvenor.shiyundriveshop.activity.release.MyReleaseActivity;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReleaseAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<JSONObject> items;
    /**
     * The hosting context, reached by UpdateClickListener.
     */
    ReleaseActionListener listener;

    public MyReleaseAdapter(Context context,
                            List<JSONObject> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        // Casting here makes a context that does not implement ReleaseActionListener fail with a
        // ClassCastException at construction rather than on the first click.
        listener = (ReleaseActionListener) context;
    }

    /**
     * An empty id sends no request at all.
     */
    protected void deleteItem(String id, String status) {
        if (!StringUtil.isEmpty(id)) {

            requestDelete(id, status);
        }
    }

    /**
     * status is the row's current one. "0" sends status "1" and any other value sends "0", so one
     * call flips the listing. For example, id "12" with status "0" posts
     * {"main":{"id":"12","status":"1"}}.
     */
    protected void requestDelete(String id, String status) {
        JSONObject params = new JSONObject();
        JSONObject main = new JSONObject();
        try {
            main.put("id", id);
            if (status.equals("0"))
                main.put("status", "1");
            else
                main.put("status", "0");
            params.put("main", main);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.print(params.toString());
        ((MyReleaseActivity) inflater.getContext()).showLoading("正在刪除。。。");
        new ApiRequest().requestWithParams("infor/business_delete_driving",
                params, new DeleteCallback(this));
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
        // Returns the list's hash code, so all positions share one id.
        return items.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReleaseViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent; later calls reuse the view and its ReleaseViewHolder from
            // the tag.
            view = inflater.inflate(R.layout.adapter_item_myrelease, null);
            viewHolder = new ReleaseViewHolder(this);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.myrelease_leyout_name);
            viewHolder.priceView = (TextView) view.findViewById(R.id.beishi_jiage);
            viewHolder.foreignPriceView = (TextView) view.findViewById(R.id.waidijiage);
            viewHolder.updateButton = (Button) view
                    .findViewById(R.id.btn_update_myrelease);
            viewHolder.deleteButton = (Button) view
                    .findViewById(R.id.btn_delete_myrelease);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReleaseViewHolder) view.getTag();
        }
        // Read outside the try so DeleteClickListener below still gets the item even if a field is
        // missing.
        JSONObject item = items.get(position);
        try {
            String contentType = item.getString("type");
            // Type "1" shows both the city price and the out-of-town price and names the row by
            // title and "license_type". Every other type names it by title and "typename" and
            // hides the second price.
            if (contentType.equals("1")) {
                viewHolder.priceView.setText("本市:"
                        + "¥"
                        + item.getString("price"));
                viewHolder.foreignPriceView.setText("外地:"
                        + "¥"
                        + item.getString("other_price"));
                viewHolder.nameView.setText(item.getString("title") + "-"
                        + item.getString("license_type"));
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.foreignPriceView.setVisibility(View.VISIBLE);
            } else {
                if (contentType.equals("2")) {
                    // Type "2" adds a unit suffix, so price "5" shows as "价格:¥5万元".
                    viewHolder.priceView.setText("价格:"
                            + "¥"
                            + item.getString("price") + "万元");
                    viewHolder.priceView.setVisibility(View.VISIBLE);

                } else if (contentType.equals("6") || contentType.equals("7") || contentType.equals("8") || contentType.equals("11") || contentType.equals("4")) {
                    // Types "4", "6", "7", "8" and "11" show no price; INVISIBLE keeps the line's
                    // space in the layout.
                    viewHolder.priceView.setVisibility(View.INVISIBLE);

                } else {
                    viewHolder.priceView.setText("价格:"
                            + "¥"
                            + item.getString("price"));
                    viewHolder.priceView.setVisibility(View.VISIBLE);
                }

                // GONE rather than INVISIBLE, so the row closes the gap left by the second price.
                viewHolder.foreignPriceView.setVisibility(View.GONE);
                viewHolder.nameView.setText(item.getString("title") + "-"
                        + item.getString("typename"));
            }
            String status = item.getString("status");
            // Saved on the button so DeleteClickListener can hand the current status to deleteItem
            // without re-reading the item.
            viewHolder.deleteButton.setTag(status);

            // Status "0" gets the "下架" label and one background; any other status gets "上架" and
            // the other. The label names the action that requestDelete performs by flipping the
            // status.
            if (status.equals("0")) {
                viewHolder.deleteButton.setText("下架");
                viewHolder.deleteButton
                        .setBackgroundResource(R.drawable.selector_click_rounded_background_btn);
            } else {
                viewHolder.deleteButton.setText("上架");
                viewHolder.deleteButton
                        .setBackgroundResource(R.drawable.selector_click_rounded_background_bluee);
            }
            viewHolder.deleteButton.setText((item.getString("status")
                    .equals("0") ? "下架" : "上架"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listeners are replaced on each bind so a recycled row acts on its current position
        // and item.
        viewHolder.updateButton.setOnClickListener(new UpdateClickListener(this,position));
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this,item));
        return view;
    }
}
