/*
 * Logs push messages delivered by a broadcast with one custom action. It reads the "message" and
 * "extras" string extras and prints them as one block, leaving out the extras line when extras is
 * blank. Broadcasts with any other action are ignored.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talratra.engine.util.LogUtil;
import com.talratra.engine.util.StringUtil;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cyvenor.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            String messge = intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            StringBuilder showMsg = new StringBuilder();
            // A missing message prints as the text "null", because only extras is checked.
            showMsg.append("message : " + messge + "\n");
            if (!StringUtil.isBlank(extras)) {
                showMsg.append("extras : " + extras + "\n");
            }
            LogUtil.print("收到极光消息:" + showMsg.toString());
        }
    }
}
