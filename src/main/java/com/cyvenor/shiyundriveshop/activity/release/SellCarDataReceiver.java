/*
 * Copies model, brand and car-set choices from a broadcast into the used-car form. Each extra is
 * applied only when non-empty, so any absent one keeps its earlier value.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talratra.engine.util.StringUtil;

//广播动作
class SellCarDataReceiver extends BroadcastReceiver {

    final SellCarActivity activity;

    SellCarDataReceiver(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        if (!StringUtil.isEmpty(data)) {
            activity.model = data;
        }
        String brand_name = intent.getStringExtra("brand");

        // Only brand is also shown on screen, in brandText. The model (from the data extra) and
        // carSet are stored without display.
        if (!StringUtil.isEmpty(brand_name)) {
            activity.brandText.setText(brand_name);
            activity.brand = brand_name;
        }

        String carSet = intent.getStringExtra("carset");
        if (!StringUtil.isEmpty(carSet)) {
            activity.carSet = carSet;
        }
    }
}
