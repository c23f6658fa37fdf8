/*
 * Turns a tapped brand into its list of series and opens CarXinghaoActivity with them. The brand's
 * type array is copied into CarXing objects, and the brand name is then broadcast on the shared
 * selection action without a data extra.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvenor.shiyundriveshop.utils.CarXing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AutomobileItemClickListener implements AdapterView.OnItemClickListener {
    final AutomobileActivity activity;

    AutomobileItemClickListener(AutomobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JSONObject object = this.activity.brandList.get(position);
        try {
            object.getString("cid");
            JSONArray carList = object.getJSONArray("type");
            // A missing id or name throws and ends the whole click, so no screen opens for a brand
            // that is only partly parsed.
            List<CarXing> dataList = new ArrayList<CarXing>();
            for (int i = 0; i < carList.length(); ++i) {
                CarXing xing = new CarXing();
                xing.setId(carList.getJSONObject(i).getString("id"));
                xing.setName(carList.getJSONObject(i).getString("name"));
                dataList.add(xing);
            }
            Intent intent = new Intent(this.activity, CarXinghaoActivity.class);
            // A brand with an empty type array neither opens the next screen nor sends the
            // broadcast.
            if (!dataList.isEmpty()) {
                // Passed as Serializable under the data extra, where CarXinghaoActivity reads it
                // back.
                intent.putExtra("data", (Serializable) dataList);
                this.activity.startActivity(intent);
                Intent broadcast = new Intent("com.huazhong.chexingxuanze_shop");
                broadcast.putExtra("brand", object.getString("brand"));
                this.activity.sendBroadcast(broadcast);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
