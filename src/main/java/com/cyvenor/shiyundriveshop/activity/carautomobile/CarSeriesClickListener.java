package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvenor.shiyundriveshop.utils.CarXing;
import com.talratra.engine.util.StringUtil;

/**
 * CarXinghaoActivity 列表点击事件
 */
class CarSeriesClickListener implements AdapterView.OnItemClickListener
{
    final CarXinghaoActivity activity;

    CarSeriesClickListener(CarXinghaoActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is used as a direct index into seriesList, so the adapter must show that
        // list in the same order.
        CarXing series = activity.seriesList.get(position);
        //车款可以点下去
        if (!StringUtil.isEmpty(series.getId()))
        {
            // Rows with an empty id open nothing and send no broadcast.
            Intent intent = new Intent(activity, CarSeriesActivity.class);
            intent.putExtra("SERIESID", series.getId());
            activity.startActivity(intent);
            // After opening the series page, the chosen name is also broadcast under "carset".
            intent = new Intent("com.huazhong.chexingxuanze_shop");
            intent.putExtra("carset", series.getName());
            activity.sendBroadcast(intent);
        }
    }
}
