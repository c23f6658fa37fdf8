/*
 * Dismiss handler for a CustomDialog opened from SettingActivity; it only cancels the dialog, and
 * the stored activity reference is never read.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class CancelDialogListener implements DialogClickCallback {
    final SettingActivity activity;

    CancelDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }
}
