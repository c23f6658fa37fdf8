/*
 * Drives the resend countdown on RegActivity's get-code button. Each tick disables the button and
 * shows the whole seconds left; finishing restores the original caption and re-enables clicks.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.os.CountDownTimer;

class RegCodeCountDownTimer extends CountDownTimer {
    final RegActivity activity;

    public RegCodeCountDownTimer(RegActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.getCodeButton.setText("获取验证码");
        this.activity.getCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.getCodeButton.setClickable(false);
        // Integer division truncates, so for example 59,400 ms left shows 59秒.
        this.activity.getCodeButton.setText((millisUntilFinished / 1000L) + "秒");
    }
}
