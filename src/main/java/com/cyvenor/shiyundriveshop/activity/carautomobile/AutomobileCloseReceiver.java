/*
 * Closes AutomobileActivity when a selection broadcast carries a non-empty data extra. Broadcasts
 * with only other extras, such as the brand name sent when a brand is tapped, leave it open.
 */
package com.cyvenor.shiyundriveshop.activity.carautomobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talratra.engine.util.StringUtil;

class AutomobileCloseReceiver extends BroadcastReceiver {
    final AutomobileActivity activity;

    AutomobileCloseReceiver(AutomobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        if (!StringUtil.isEmpty(data)) {
            this.activity.finish();
        }
    }
}
