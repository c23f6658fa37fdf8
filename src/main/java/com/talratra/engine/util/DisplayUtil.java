/*
 * Converts dp to pixels with the display density and reads the default display's width in pixels.
 */
package com.talratra.engine.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕显示 类
 */
public class DisplayUtil {

    /**
     * Adds 0.5 before truncating, which rounds positive values. At density 1.5, 10dp gives 15.5,
     * which becomes 15, and 3dp gives 4.5 + 0.5, which becomes 5.
     */
    public static int dpToPx(float f, Context context) {
        return (int) ((f * getDensity(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

}
