/*
 * Confirm handler for deleting one photo in DriveReleaseActivity. It closes the dialog, removes
 * the photoPaths entry at the stored position and redraws; with three photos and position 1, the
 * third shifts to index 1.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class DriveRemovePhotoListener implements DialogClickCallback {

    final DriveReleaseActivity activity;
    final int position;

    DriveRemovePhotoListener(DriveReleaseActivity activity, int position) {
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
