/*
 * List callback for PaintCarActivity: rows display each item's toString(), and a chosen item's
 * text is copied into drivingSumText.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;
import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

class PaintCarTextSetter implements ListSelectCallback {

    final PaintCarActivity activity;

    PaintCarTextSetter(PaintCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object object) {
        textView.setText(object.toString());
    }

    @Override
    public void onItemSelected(Object object, int position, View view) {
        activity.drivingSumText.setText(object.toString());
    }

}
