/*
 * Cancel button handler for the PhotoPickerActivity popup: closes the popup and stops its slide-in
 * animation without starting any picker.
 */
package com.talratra.engine.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PhotoPickerActivity activity;
    CancelClickListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupContent.clearAnimation();
    }
}
