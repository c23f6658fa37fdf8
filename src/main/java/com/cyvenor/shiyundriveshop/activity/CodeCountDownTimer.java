/*
 * Drives the verification-code button on ForGetPasswordActivity: each tick disables it and shows
 * the remaining whole seconds, and finishing restores the label and makes it clickable again.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {
    final ForGetPasswordActivity activity;

    public CodeCountDownTimer(ForGetPasswordActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.yanzhengButton.setText("获取验证码");
        activity.yanzhengButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.yanzhengButton.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as 59 and the last tick can show 0.
        activity.yanzhengButton.setText((millisUntilFinished / 1000) + "秒");
    }
}
