/*
 * Opens the URL attached to a tapped slide item of ShopMainActivity in WebUtilActivity. Items
 * whose url is empty or absent open nothing.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;

import com.cyvenor.shiyundriveshop.utils.SlideClickListener;
import com.talratra.engine.util.StringUtil;
import com.talratra.engine.util.WebUtilActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ShopItemClickListener implements SlideClickListener {
    final ShopMainActivity activity;

    ShopItemClickListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        // The tag is cast without a check, so the views must be tagged with a JSONObject before
        // this listener is used.
        JSONObject info = (JSONObject) view.getTag();
        try {
            if (!StringUtil.isEmpty(info.getString("url"))) {
                Intent intent = new Intent(this.activity, WebUtilActivity.class);
                try {
                    intent.putExtra("url", info.getString("url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.activity.startActivity(intent);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
