/*
 * Confirms removing one repair-form photo. It closes the dialog, drops the entry at the stored
 * index from activity.photoPaths, then redraws through refreshPhotos.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;

import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

/**
 * 删除对话框监听
 */
class RepairCarDeleteListener implements DialogClickCallback {

    final RepairCarActivity activity;
    /**
     * Index into photoPaths, captured when the listener is built.
     */
    final int position;

    RepairCarDeleteListener(RepairCarActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
        activity.photoPaths.remove(position);
        activity.refreshPhotos();
    }
}
