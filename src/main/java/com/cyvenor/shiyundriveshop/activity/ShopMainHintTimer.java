package com.cyvenor.shiyundriveshop.activity;

import java.util.TimerTask;

/**
 * When it fires, it resets the static ShopMainActivity.isExit flag.
 */
class ShopMainHintTimer extends TimerTask {
    final ShopMainActivity activity;

    ShopMainHintTimer(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShopMainActivity.isExit = false;
    }
}
