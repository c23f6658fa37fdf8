/*
 * Dialog button handler for ShopMainActivity that cancels its dialog and then opens
 * ShopMenageActivity.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ShopMainMenageListener implements DialogClickCallback {
    final ShopMainActivity activity;

    ShopMainMenageListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        // Cancelling first means the dialog is gone when the user comes back to ShopMainActivity.
        dialog.cancel();
        activity.startActivity(new Intent(activity, ShopMenageActivity.class));
    }
}
