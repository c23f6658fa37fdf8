/*
 * Delays the move from the splash screen to the shop's main screen by a fixed time, then posts the
 * visible work back to WelcomeActivity, where shouldNavigate is read at that moment.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;

/**
 * Splash countdown: waits off the UI thread, then on the UI thread opens ShopMainActivity and
 * closes the splash, unless back or an ad tap has cleared shouldNavigate meanwhile.
 */
class CountdownThread extends Thread {
    static final long SPLASH_MILLIS = 2000L;
    final WelcomeActivity activity;

    CountdownThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt during the wait ends the thread without posting anything, so the splash
            // stays open.
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.shouldNavigate) {
                    activity.startActivity(new Intent(activity, ShopMainActivity.class));
                    activity.finish();
                }
            }
        });
    }
}
