package com.cyvenor.shiyundriveshop.activity;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

/**
 * The position is fixed when the dialog is built. It must still be a valid index in imageUrls
 * when pressed, or the remove fails.
 */
class ShopMenageDeleteListener implements DialogClickCallback {
    final ShopMenageActivity activity;
    final int position;

    ShopMenageDeleteListener(ShopMenageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(CustomDialog dialog, View v) {
        dialog.cancel();
        activity.imageUrls.remove(position);
        activity.refreshImages();
    }
}
