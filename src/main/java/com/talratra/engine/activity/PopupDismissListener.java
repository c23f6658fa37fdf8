/*
 * Attached to the popup's outer parent layout, so a tap outside the button panel closes the popup
 * and stops its animation.
 */
package com.talratra.engine.activity;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final PhotoPickerActivity activity;
    PopupDismissListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupContent.clearAnimation();
    }
}
