/*
 * List callback for Release4sActivity: each row shows its item's toString(), and selecting an item
 * copies that text into drivingSumView.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;
import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

class Release4sTextSetter implements ListSelectCallback {

    final Release4sActivity activity;

    Release4sTextSetter(Release4sActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object object) {
        textView.setText(object.toString());
    }

    @Override
    public void onItemSelected(Object object, int position, View view) {
        activity.drivingSumView.setText(object.toString());
    }

}
