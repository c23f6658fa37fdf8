/*
 * Shows the splash screen advertisement. initViews sets up the ad image with a click listener and
 * requests advertisements of app type "2" from advertise/get_advertisements, with
 * WelcomeAdCallback handling the reply. showAd reads a JSON array cached in preferences, loads the
 * first entry's path into the image and stores that entry as the view's tag. startCountdown
 * launches a CountdownThread, and shouldNavigate is cleared when back is pressed.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.cyvenor.shiyundriveshop.R;
import com.talratra.engine.activity.BaseActivity;
import com.talratra.engine.image.ImageLoader;
import com.talratra.engine.net.request.ApiRequest;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面,显示广告图
 */
public class WelcomeActivity extends BaseActivity {

    ImageView adImageView;
    /**
     * Stays true unless the user presses back.
     */
    boolean shouldNavigate = true;

    final void showAd() {
        String adStr = (String) PreferenceUtil.getValue("GUANGGAO_HUANYIN", "");
        // With no cached string, nothing is loaded. A malformed or empty array, or an entry with
        // no path, is caught and the image stays as it was.
        if (!StringUtil.isEmpty(adStr)) {
            try {
                JSONArray adArray = new JSONArray(adStr);
                JSONObject jo = adArray.getJSONObject(0);
                // The clicked entry can be read back from the tag, because the whole JSON object
                // is stored there.
                adImageView.setTag(jo);
                ImageLoader.loadImage(adImageView, jo.getString("path"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void startCountdown() {
        new CountdownThread(this).start();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_welcome);
        adImageView = (ImageView) findViewById(R.id.image_loader_huanying);
        adImageView.setOnClickListener(new WelcomeAdClickListener(this));
        JSONObject params = new JSONObject();
        try {
            JSONObject jo = new JSONObject();
            // resultversion is sent as the number 0, while apptype is sent as a string.
            jo.put("resultversion", 0);
            jo.put("apptype", "2");
            params.put("main", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequest().requestWithParams("advertise/get_advertisements", params, new WelcomeAdCallback(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        shouldNavigate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume below, so the push library is told each time the
        // screen is paused and resumed.
        JPushInterface.onPause(this);    //极光
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
