/*
 * Opens a tapped welcome ad. It starts ShopMainActivity, clears shouldNavigate, then opens
 * WebUtilActivity with the ad's url on top and finishes the welcome screen.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;

import com.talratra.engine.util.WebUtilActivity;

import org.json.JSONObject;

class WelcomeAdClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeAdClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until an ad object has been set as the image view's tag.
        if (activity.adImageView.getTag() == null) return;
        activity.startActivity(new Intent(activity, ShopMainActivity.class));
        // shouldNavigate belongs to WelcomeActivity and is set false once this listener has
        // started ShopMainActivity itself.
        activity.shouldNavigate = false;
        JSONObject ad = (JSONObject) v.getTag();
        Intent intent = new Intent(activity, WebUtilActivity.class);
        try {
            // A missing url key is caught, so the web screen still opens, only without a url
            // extra.
            intent.putExtra("url", ad.getString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
