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
        activity.sendCodeButton.setText("获取验证码");
        activity.sendCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setClickable(false);
        activity.sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
    }
}
