/*
 * Dialog callback for ShopMainActivity that cancels the dialog it receives and does nothing else.
 * The activity field is set but not read here.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ShopMainHideListener implements DialogClickCallback {
    final ShopMainActivity activity;

    ShopMainHideListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        dialog.cancel();
    }
}
