package com.cyvenor.shiyundriveshop.activity;

import android.content.Intent;
import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ShopMainSignupListener implements DialogClickCallback {
    final ShopMainActivity activity;

    ShopMainSignupListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        // Cancels the dialog first, then starts RegERActivity from ShopMainActivity with an
        // explicit intent that carries no extras.
        dialog.cancel();
        Intent intent = new Intent(activity, RegERActivity.class);
        activity.startActivity(intent);
    }
}
