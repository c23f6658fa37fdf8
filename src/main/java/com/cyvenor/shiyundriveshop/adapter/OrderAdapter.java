/*
 * Binds order JSON objects to rows of adapter_item_order, caching views in an OrderViewHolder kept
 * in the row tag. "order_status" decides the payment button's label and whether it is enabled. The
 * same status goes to a ScanClickListener, which opens the scanner only for status "1". The
 * contact button dials the order's phone through CallClickListener, and both listeners reach the
 * context through the package-visible inflater.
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

public class OrderAdapter extends BaseAdapter {
    private List<JSONObject> orders;
    LayoutInflater inflater;

    public OrderAdapter(Context context, List<JSONObject> orderItemBeans) {
        this.orders = orderItemBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list's hash code, so every position shares one id.
        return orders.hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        OrderViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_item_order, null);
            viewHolder = new OrderViewHolder(this);
            viewHolder.avatarView = (CircleImageView) view
                    .findViewById(R.id.order_layout_item_image);
            viewHolder.nameView = (TextView) view.findViewById(R.id.text_username);
            viewHolder.timeView = (TextView) view.findViewById(R.id.text_time);
            viewHolder.orderIdView = (TextView) view
                    .findViewById(R.id.text_order_id);
            viewHolder.priceView = (TextView) view
                    .findViewById(R.id.text_order_price);
            viewHolder.paymentButton = (TextView) view
                    .findViewById(R.id.text_order_payment);
            viewHolder.contactButton = (TextView) view
                    .findViewById(R.id.text_order_lianximaijia);
            viewHolder.refundView = (TextView) view
                    .findViewById(R.id.text_order_tuikuan);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) view.getTag();
        }
        // Taken before the try. A missing key inside the try stops binding at that point, so later
        // views and listeners stay as the recycled row had them.
        JSONObject orderItemBean = orders.get(position);
        try {

            ImageLoader.loadImage(viewHolder.avatarView,
                    orderItemBean.getString("photo"));
            viewHolder.nameView.setText(orderItemBean.getString("name"));
            String time = orderItemBean.getString("time");
            viewHolder.timeView.setText(StringUtil.formatTime(time));
            viewHolder.orderIdView.setText(orderItemBean.getString("orderid"));
            viewHolder.priceView
                    .setText("¥" + orderItemBean.getString("price"));
            String orderStatus = orderItemBean.getString("order_status");
            // Only status "1" enables the button, matching ScanClickListener, which acts only on
            // "1". Statuses "0", "2", "3" and "5" get their own labels and stay disabled.
            if ("0".equals(orderStatus)) {
                viewHolder.paymentButton.setText("未支付");
                viewHolder.paymentButton.setEnabled(false);

            } else if ("1".equals(orderStatus)) {
                viewHolder.paymentButton.setEnabled(true);
                viewHolder.paymentButton.setText("待消费");
            } else if ("2".equals(orderStatus)) {
                viewHolder.paymentButton.setEnabled(false);

                viewHolder.paymentButton.setText("已消费");
            } else if ("3".equals(orderStatus)) {
                viewHolder.paymentButton.setEnabled(false);
                viewHolder.paymentButton.setText("已退款");

            } else if ("5".equals(orderStatus)) {
                viewHolder.paymentButton.setEnabled(false);
                viewHolder.paymentButton.setText("申请退款中");

            } else {
                // Any other status is disabled but keeps the text already on the view, which for a
                // recycled row is the previous order's label.
                viewHolder.paymentButton.setEnabled(false);
            }
            // The status is captured now, so a later change to the item affects the click only
            // after a rebind.
            viewHolder.paymentButton.setOnClickListener(new ScanClickListener(this,orderStatus));
            viewHolder.contactButton.setOnClickListener(new CallClickListener(this,orderItemBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
