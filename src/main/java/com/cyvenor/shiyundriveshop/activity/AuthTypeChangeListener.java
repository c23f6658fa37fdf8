/*
 * Relabels RegERActivity's registration form when the radio group switches between the personal
 * and enterprise options. It swaps the captions for the name, ID number and photo fields and the
 * title bar text, so the same form serves both account types.
 */
package com.cyvenor.shiyundriveshop.activity;

import android.widget.RadioGroup;

import com.cyvenor.shiyundriveshop.R;

class AuthTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RegERActivity activity;

    AuthTypeChangeListener(RegERActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only these two ids are handled; any other checked id leaves the current labels
        // unchanged.
        if (checkedId == R.id.radio_main) {
            this.activity.nameHintText.setText("真实姓名:");
            this.activity.idHintText.setText("身份证号:");
            this.activity.idPhotoHintText.setText("证件照片");
            this.activity.titleBar.setTitleText("认证信息-个人");
        } else if (checkedId == R.id.radio_qiye) {
            this.activity.nameHintText.setText("法人姓名:");
            this.activity.idHintText.setText("法人身份证号:");
            this.activity.idPhotoHintText.setText("营业执照");
            this.activity.titleBar.setTitleText("认证信息-企业");
        }
    }
}
