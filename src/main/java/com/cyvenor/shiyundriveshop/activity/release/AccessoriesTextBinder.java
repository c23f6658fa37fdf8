/*
 * Adapts a selectable list for the accessories screen: each row shows its item's toString text,
 * and choosing a row copies that same text into the activity's drivingSumText view.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

class AccessoriesTextBinder implements ListSelectCallback {
    final AccessoriesActivity activity;

    AccessoriesTextBinder(AccessoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object item) {
        textView.setText(item.toString());
    }

    @Override
    public void onItemSelected(Object item, int position, View view) {
        this.activity.drivingSumText.setText(item.toString());
    }
}
