/*
 * Dialog button handler for ShopMenageActivity that only cancels the dialog it was pressed in. The
 * stored activity is not used by the click.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ShopMenageCancelListener implements DialogClickCallback {
    final ShopMenageActivity activity;

    ShopMenageCancelListener(ShopMenageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        dialog.cancel();
    }
}
