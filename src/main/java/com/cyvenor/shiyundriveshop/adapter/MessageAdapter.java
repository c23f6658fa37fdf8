/*
 * Binds a list of message JSON objects to rows of adapter_item_message, caching each row's views
 * in a MessageViewHolder kept in the view tag. A message with empty "rewords" shows a reply
 * button, which opens LiuMessageActivity through MessageClickListener. A message with a reply
 * hides the button and shows the reply prefixed by "driving_name".
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.image.CircleImageView;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<JSONObject> messages;
    /**
     * Package-visible so MessageClickListener can reach the context through inflater.getContext().
     */
    LayoutInflater inflater;

    public MessageAdapter(Context context, List<JSONObject> items) {
        this.messages = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list's hash code, so every position gets the same id.
        return messages.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageViewHolder viewHolder = null;
        if (view == null) {
            // Inflated without a parent; the holder below becomes the tag so later recycled rows
            // skip findViewById.
            view = inflater.inflate(R.layout.adapter_item_message, null);
            viewHolder = new MessageViewHolder(this);
            viewHolder.timeView = (TextView) view
                    .findViewById(R.id.message_leyout_time);
            viewHolder.contentView = (TextView) view
                    .findViewById(R.id.message_leyout_text);
            viewHolder.replyTextView = (TextView) view
                    .findViewById(R.id.message_leyout_hufumessage);
            viewHolder.replyButton = (TextView) view
                    .findViewById(R.id.message_leyout_hufu);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.text_username);
            viewHolder.avatarView = (CircleImageView) view
                    .findViewById(R.id.order_layout_item_image);
            view.setTag(viewHolder);
        } else {
            // A recycled row keeps whatever visibility and text its previous message set, so every
            // field below is reset on each bind.
            viewHolder = (MessageViewHolder) view.getTag();
        }
        // A missing key throws and skips the rest of the binding, so the row partly shows its
        // previous message.
        try {
            JSONObject item = messages.get(position);

            viewHolder.timeView.setText(item.getString("time"));
            viewHolder.nameView.setText(item.getString("nickname"));
            viewHolder.contentView.setText(item.getString("content"));
            ImageLoader.loadImage(viewHolder.avatarView,
                    item.getString("photo"));

            String drivername = item.getString("driving_name");
            String reply = item.getString("rewords");

            // Both views are set in each branch because a recycled row may carry the opposite
            // state. For example, driving_name "coach" with rewords "fine" shows "coach:fine" and
            // hides the button.
            if (StringUtil.isEmpty(reply)) {
                viewHolder.replyTextView.setVisibility(View.GONE);

                viewHolder.replyButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.replyTextView.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setVisibility(View.GONE);
                viewHolder.replyTextView.setText(drivername + ":" + reply);
            }
            // Replaced on every bind so the click refers to this row's message, not the one the
            // recycled view last showed. It is set even when the button is hidden.
            viewHolder.replyButton.setOnClickListener(new MessageClickListener(this,item));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
