/*
 * Lets a broadcast close LoginActivity: any intent delivered to this receiver finishes the
 * activity, whatever its action or extras.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginFinishReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginFinishReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
