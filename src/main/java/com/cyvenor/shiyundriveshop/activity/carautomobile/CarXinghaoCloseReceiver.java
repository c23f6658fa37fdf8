/*
 * Closes the CarXinghaoActivity it was built with when a broadcast arrives whose "data" string
 * extra is non-empty.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talratra.engine.util.StringUtil;

/**
 * CarXinghaoActivity 页面的广播接收器 收到数据后直接关闭CarXinghaoActivity
 */
class CarXinghaoCloseReceiver extends BroadcastReceiver
{
    final CarXinghaoActivity activity;

    CarXinghaoCloseReceiver(CarXinghaoActivity act)
    {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String data = intent.getStringExtra("data");
        // A missing or empty extra leaves the page open.
        if (!StringUtil.isEmpty(data))
        {
            activity.finish();
        }
    }
}
