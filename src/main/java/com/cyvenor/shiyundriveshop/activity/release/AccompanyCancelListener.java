/*
 * Dialog button handler for the accompany screen; it only dismisses the dialog through cancel and
 * leaves the activity's data unchanged.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class AccompanyCancelListener implements DialogClickCallback {

    final AccompanyActivity activity;

    AccompanyCancelListener(AccompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }
}
