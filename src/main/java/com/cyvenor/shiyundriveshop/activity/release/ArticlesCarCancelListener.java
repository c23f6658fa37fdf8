/*
 * Dialog button handler for the car articles screen; it only dismisses the dialog through cancel
 * and leaves the activity's data unchanged.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import com.cyvenor.shiyundriveshop.utils.CustomDialog;
import com.cyvenor.shiyundriveshop.utils.DialogClickCallback;

class ArticlesCarCancelListener implements DialogClickCallback {

    final ArticlesCarActivity activity;

    ArticlesCarCancelListener(ArticlesCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CustomDialog dialog, View view) {
        dialog.cancel();
    }
}
