/*
 * Confirms deletion of one photo on the car cleaning screen. The click closes the dialog, removes
 * the entry at the stored index from photoPaths and redraws the photo views.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class CleanMyCarDeletePhotoListener implements DialogClickCallback {

    final CleanMyCarActivity activity;
    /**
     * Fixed when the dialog is built, so it must still be a valid index when the button is
     * clicked.
     */
    final int position;

    CleanMyCarDeletePhotoListener(CleanMyCarActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
        activity.photoPaths.remove(position);
        activity.refreshPhotos();
    }

}
