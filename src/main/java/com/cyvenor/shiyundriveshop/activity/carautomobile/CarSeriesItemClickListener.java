/*
 * Completes the vehicle selection: the tapped model's name is broadcast as the data extra on the
 * shared selection action, and this screen closes.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talratra.engine.util.StringUtil;

import org.json.JSONException;

class CarSeriesItemClickListener implements AdapterView.OnItemClickListener {
    final CarSeriesActivity activity;

    CarSeriesItemClickListener(CarSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String modelName = "";
        try {
            modelName = this.activity.modelList.get(position).getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A model without a readable name does nothing, so no broadcast is sent and the screen
        // stays open. The non-empty data extra is what lets the brand screen's receiver close it.
        if (!StringUtil.isEmpty(modelName)) {
            Intent intent = new Intent("com.huazhong.chexingxuanze_shop");
            intent.putExtra("data", modelName);
            this.activity.sendBroadcast(intent);
            this.activity.finish();
        }
    }
}
