/*
 * Opens LiuMessageActivity for one message from the adapter's context, passing the message's "id"
 * as the "MESSAGEID" extra. If the message has no "id", the exception is printed and the activity
 * still starts, just without that extra.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvenor.shiyundriveshop.activity.LiuMessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MessageClickListener implements View.OnClickListener{
    final MessageAdapter adapter;
    final JSONObject message;

    MessageClickListener(MessageAdapter adapter, JSONObject message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.inflater.getContext(),
                LiuMessageActivity.class);
        try {
            intent.putExtra("MESSAGEID", message.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.inflater.getContext().startActivity(intent);
    }
}
