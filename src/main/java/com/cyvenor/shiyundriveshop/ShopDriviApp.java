/*
 * Application subclass that starts one Baidu location client at launch and registers a
 * LocationReceiver on it. The receiver writes the first usable fix into lastLocation and forwards
 * every fix to whatever locationCallback is set at that moment. Two static helpers serve the
 * server protocol. parseResponse turns a reply into a JSON object only when its status is "100".
 * putDeviceInfo adds an "extend" block describing the device to an outgoing request. Screens read
 * the public fields directly, and locationClient and locationReceiver are assigned only in
 * onCreate.
 */
package com.cyvenor.shiyundriveshop;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.talratra.engine.EngineApplication;
import com.talratra.engine.util.PreferenceUtil;
import com.talratra.engine.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application object that owns the one location client and shares the first good fix and a
 * per-screen callback through its public fields.
 */
public class ShopDriviApp extends EngineApplication{
    public LocationClient locationClient;
    /**
     * Stays null until the first GPS or network fix arrives; LocationReceiver then sets it once
     * and never replaces it.
     */
    public BDLocation lastLocation;
    public LocationReceiver locationReceiver;
    /**
     * Set by a screen that wants every fix; while it is null, fixes are received but not forwarded
     * anywhere.
     */
    public LocationCallback locationCallback;
    /**
     * Returns the parsed object only when its "status" is the text "100". Any other status shows
     * its matching toast and returns null. So does text that is not JSON or has no "status" key,
     * since getString reports that as a JSONException. For example {"status":"901"} shows its
     * toast and yields null, so callers must check for null before reading fields.
     */
    public static JSONObject parseResponse(String response){
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            String flag = json.getString("status");
            if (!flag.equals("100")) {

                if (flag.equals("999")) {
                    ToastUtil.show("无效请求!");
                    json = null;
                } else if (flag.equals("901")) {
                    ToastUtil.show("账户被禁用!");
                    json = null;
                } else if (flag.equals("902")) {
                    ToastUtil.show("账号被禁言!");
                    json = null;
                } else if (flag.equals("903")) {
                    ToastUtil.show("账号未激活!");
                    json = null;
                } else if (flag.equals("910")) {
                    ToastUtil.show("对方账号未激活!");
                    json = null;
                } else if (flag.equals("200")) {
                    ToastUtil.show("参数错误或接口异常!");
                    json = null;
                } else if (flag.equals("-100")) {
                    ToastUtil.show("接口内部连接失败!");
                    json = null;
                } else {
                    ToastUtil.show("操作失败!");
                    json = null;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show("操作失败!");
            json = null;
        }
        return json;
    }

    /**
     * Adds an "extend" object describing the client to json, replacing any earlier "extend" key;
     * json must not be null. The token comes from the "TOKEN" preference, or is empty text when
     * none is stored. A JSONException is only printed, so json can be left without the key.
     */
    public static void putDeviceInfo(JSONObject json){
        JSONObject extend = new JSONObject();
        try {
            extend.put("mobileostype", "andorid");
            extend.put("token", ""+ PreferenceUtil.getValue("TOKEN", ""));
            extend.put("terminal", "1");
            extend.put("version", "1.0");
            extend.put("mobiletype", "手机品牌:" + Build.BRAND + "手机型号:"
                    + Build.MODEL);
            extend.put("mobileosversionno", "android SDK:"
                    + android.os.Build.VERSION.RELEASE);
            extend.put("intentname", getNetworkType());
            extend.put("netservice", getSimOperatorName());
            json.put("extend",extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());



        locationClient = new LocationClient(this.getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // gcj02 coordinates, so the latitude and longitude that LocationReceiver saves are in that
        // system.
        option.setCoorType("gcj02");
        // A 1000 ms scan span asks for a fix about once a second, so LocationReceiver and any
        // locationCallback run repeatedly rather than once.
        option.setScanSpan(1000);
        // Needed for getAddrStr to carry an address, which LocationReceiver stores under
        // "ADDRESS".
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationReceiver = new LocationReceiver(this);
        // The listener is registered before start so the first fix is delivered to it.
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
