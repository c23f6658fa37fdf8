/*
 * Click handler for a ShopMainActivity dialog that only cancels the dialog passed to it. The kept
 * activity reference plays no part in the click.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ShopMainDismissListener implements DialogClickCallback {
    final ShopMainActivity activity;

    ShopMainDismissListener(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        dialog.cancel();
    }
}
