/*
 * Camera button handler for the PhotoPickerActivity popup: starts takePhoto, whose result returns
 * as request 1001, then closes the popup and stops its animation.
 */
package com.talratra.engine.activity;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PhotoPickerActivity activity;
    CameraClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.takePhoto();
        activity.popupWindow.dismiss();
        activity.popupContent.clearAnimation();
    }
}
