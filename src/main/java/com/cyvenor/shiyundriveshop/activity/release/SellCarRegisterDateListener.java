/*
 * Writes the date picked in the dialog into registerTimeText in the form year年month月day日.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择器返回
 */
class SellCarRegisterDateListener implements DatePickerDialog.OnDateSetListener {

    final SellCarActivity activity;

    SellCarRegisterDateListener(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // monthOfYear is zero-based, so it is shifted by one. A January pick arrives as 0 and
        // shows as 1月.
        activity.registerTimeText.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

    }
}
