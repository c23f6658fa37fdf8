/*
 * Binds the used-car form's shared selection list. Rows show each item's toString, and a chosen
 * item's text goes into one of five fields. The Integer tag stored on brandText picks which field.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

/**
 * 二手车列表绑定事件
 */
class SellCarBinder implements ListSelectCallback {

    final SellCarActivity activity;

    SellCarBinder(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object o) {
        textView.setText(o.toString());
    }

    @Override
    public void onItemSelected(Object o, int position, View view) {
        // Tag 1 fills usageText, 2 transferText, 3 gearboxText, 4 emissionText and 5 driveText.
        // For example, with tag 3 the picked text lands in gearboxText, and a tag outside 1 to 5
        // changes nothing.
        switch ((Integer) activity.brandText.getTag()) {
            case 1:
                activity.usageText.setText(o.toString());
                break;
            case 2:
                activity.transferText.setText(o.toString());
                break;
            case 3:
                activity.gearboxText.setText(o.toString());
                break;
            case 4:
                activity.emissionText.setText(o.toString());
                break;
            case 5:
                activity.driveText.setText(o.toString());
                break;
        }
    }
}
