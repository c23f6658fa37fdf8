/*
 * Holds process-wide state for the app in static fields that are read through the getters.
 * onCreate builds a BitmapUtils cache, stores the application context and creates a RequestQueue
 * from that context. The network and SIM helpers use the stored context, so they work only after
 * onCreate has run. The low-memory and terminate callbacks cancel queued requests tagged with the
 * same context.
 */
package com.talratra.engine;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lidroid.xutils.BitmapUtils;
import com.talratra.engine.util.LogUtil;
import com.talratra.engine.volley.RequestQueue;
import com.talratra.engine.volley.toolbox.Volley;

@SuppressLint("NewApi")
public class EngineApplication extends Application {

    private static Context appContext;

    public static BitmapUtils bitmapUtils;

    private static RequestQueue requestQueue = null;

    /**
     * typeName starts as an empty string, so with no active network the result is "" rather than
     * null.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String typeName = "";

        if (info != null) {
            typeName = typeName + info.getTypeName();
        }

        return typeName;
    }

    /**
     * Matches the operator code exactly against fixed strings; a code outside the listed ones and
     * a null code both yield the same fallback label.
     */
    public static String getSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = manager.getSimOperator();
        String name = "";
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002")
                    || simOperator.equals("46007")) {
                name = "中国移动";
            } else if (simOperator.equals("46001")) {
                name = "中国联通";
            } else if (simOperator.equals("46003")) {
                name = "中国电信";
            } else {
                name = "无sim卡";
            }
        } else {
            name = "无sim卡";
        }

        return name;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bitmapUtils = new BitmapUtils(this);
        appContext = getApplicationContext();
        // Created after appContext is assigned because the queue is built from that context, which
        // is also the tag the cancel calls use.
        requestQueue = Volley.newRequestQueue(appContext);
    }

    @Override
    public void onLowMemory() {
        LogUtil.log("内存不足");
        // requests are tagged with the application context
        requestQueue.cancelAll(appContext);
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        LogUtil.log("进程关闭");
        requestQueue.cancelAll(appContext);
        super.onTerminate();
    }

}
