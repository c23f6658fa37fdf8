/*
 * Binds list rows for the drive-release screen and turns a chosen row into a short code written to
 * the activity's driveTypeText. Rows display their item's toString text, while selection ignores
 * the item and uses only the row position.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.view.View;
import android.widget.TextView;

import com.cyvenor.shiyundriveshop.utils.ListSelectCallback;

class LicenseGradeBinder implements ListSelectCallback {
    final DriveReleaseActivity activity;

    LicenseGradeBinder(DriveReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextBound(TextView textView, Object item) {
        textView.setText(item.toString());
    }

    @Override
    public void onItemSelected(Object item, int position, View view) {
        // The position alone picks the code, so the list's row order must match this table; for
        // example position 3 writes A1. Any position outside 0 to 6 matches no case and leaves the
        // text unchanged.
        switch (position) {
            case 0:
                this.activity.driveTypeText.setText("C1");
                break;
            case 1:
                this.activity.driveTypeText.setText("C2");
                break;
            case 2:
                this.activity.driveTypeText.setText("C3");
                break;
            case 3:
                this.activity.driveTypeText.setText("A1");
                break;
            case 4:
                this.activity.driveTypeText.setText("A2");
                break;
            case 5:
                this.activity.driveTypeText.setText("B1");
                break;
            case 6:
                this.activity.driveTypeText.setText("B2");
                break;
        }
    }
}
