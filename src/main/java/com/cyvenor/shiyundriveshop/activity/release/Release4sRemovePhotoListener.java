/*
 * Confirm handler for deleting a photo in Release4sActivity. It cancels the dialog, removes
 * photoPaths at the captured position and calls refreshPhotos to redraw.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class Release4sRemovePhotoListener implements DialogClickCallback {

    final Release4sActivity activity;
    final int position;

    Release4sRemovePhotoListener(Release4sActivity activity, int position) {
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
