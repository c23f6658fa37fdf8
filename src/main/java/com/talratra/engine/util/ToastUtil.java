/*
 * show vibrates for 80 ms on every call. It then shows a short toast only when toasts are enabled
 * and the message is not empty.
 */
package com.talratra.engine.util;

import android.app.Service;
import android.os.Vibrator;
import android.widget.Toast;

import com.talratra.engine.EngineApplication;

/**
 *   显示提示 信息类 
 */
public class ToastUtil {
    /**
     * A global switch that silences toasts only; show still vibrates.
     */
    public static boolean toastEnabled = true;

    public static void show(CharSequence msg) {
        Vibrator vibrator = (Vibrator) EngineApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(80);
        // msg + "" turns the CharSequence into a String for the empty check.
        if (toastEnabled && null != msg && !StringUtil.isEmpty(msg + "")) {
            Toast.makeText(EngineApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
