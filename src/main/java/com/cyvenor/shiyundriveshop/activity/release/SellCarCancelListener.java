/*
 * Dialog button callback for the used-car form that just dismisses the dialog, leaving the photo
 * list and all fields unchanged.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

/**
 * 取消对话框监听
 */
class SellCarCancelListener implements DialogClickCallback {

    final SellCarActivity activity;

    SellCarCancelListener(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }
}
