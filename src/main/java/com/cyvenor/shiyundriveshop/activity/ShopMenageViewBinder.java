package com.cyvenor.shiyundriveshop.activity;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShopMenageViewBinder implements ListSelectCallback {
    final ShopMenageActivity activity;

    ShopMenageViewBinder(ShopMenageActivity activity) {
        this.activity = activity;
    }

    /**
     * List rows show the item's "name". If the key is missing, the error is logged and the row
     * text is left unchanged.
     */
    @Override
    public void onTextBound(TextView view, Object bean) {
        try {
            view.setText(((JSONObject) bean).getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole JSON object goes into driveAreaText's tag, so the tag holds the last selection. If
     * "name" is missing, neither text nor tag changes.
     */
    @Override
    public void onItemSelected(Object bean, int position, View view) {
        try {
            activity.driveAreaText.setText(((JSONObject) bean).getString("name"));
            activity.driveAreaText.setTag(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
