/*
 * Dialog button callback for the tyre form that only dismisses the dialog, leaving photos and
 * fields unchanged.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

/**
 * 取消对话框监听
 */
class TireCarCancelListener implements DialogClickCallback {

    final TireCarActivity activity;

    TireCarCancelListener(TireCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }
}
