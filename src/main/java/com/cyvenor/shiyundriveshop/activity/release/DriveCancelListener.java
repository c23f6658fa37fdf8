/*
 * Dialog button handler for DriveReleaseActivity that only cancels the dialog it is given; no
 * field of the activity is read or changed.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class DriveCancelListener implements DialogClickCallback {

    final DriveReleaseActivity activity;

    DriveCancelListener(DriveReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }

}
