/*
 * Binds the repair form's selection list. Each row shows its item's toString text, and choosing an
 * item copies that same text into the activity's drivingSumView. The position and view arguments
 * are ignored.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

/**
 * 选择列表绑定监听
 */
class RepairCarBinder implements ListSelectCallback {

    final RepairCarActivity activity;

    RepairCarBinder(RepairCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object o) {
        textView.setText(o.toString());
    }

    @Override
    public void onItemSelected(Object o, int position, View view) {
        activity.drivingSumView.setText(o.toString());
    }
}
