/*
 * Receives the date chosen in SellCarActivity's picker for the insurance field and writes it into
 * insuranceText as year年month月day日, with no zero padding on month or day.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择器返回
 */
class SellCarInsuranceDateListener implements DatePickerDialog.OnDateSetListener {

    final SellCarActivity activity;

    SellCarInsuranceDateListener(SellCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months start at 0, so monthOfYear 11 is shown as 12月. The text goes into
        // insuranceText.
        activity.insuranceText.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

    }
}
