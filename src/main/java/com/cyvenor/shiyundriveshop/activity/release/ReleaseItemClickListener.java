/*
 * Opens a release form for the tapped row of the release list. The row position alone picks the
 * activity to start, from DriveReleaseActivity at 0 to AccessoriesActivity at 10. Positions
 * outside 0 to 10 match no case and do nothing, and the id argument is ignored.
 */
package com.cyvenor.shiyundriveshop.activity.release;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * item点击监听
 */
class ReleaseItemClickListener implements AdapterView.OnItemClickListener {

    final ReleaseActivity activity;

    ReleaseItemClickListener(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cases follow the adapter's row order, so adding, removing or reordering rows needs
        // the same change here. For example, a tap on the third row arrives as position 2 and
        // starts SellCarActivity.
        switch (position) {
            case 0:
                // Each case builds an explicit Intent with the activity as context and never calls
                // finish, so the new screen opens on top of the release list.
                activity.startActivity(new Intent(activity,
                        DriveReleaseActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity,
                        AccompanyActivity.class));
                break;
            case 2://二手车
                activity.startActivity(new Intent(activity,
                        SellCarActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity,
                        MaintenanceActivity.class));
                break;
            case 4://洗护
                activity.startActivity(new Intent(activity,
                        CleanMyCarActivity.class));
                break;
            case 5://精品
                activity.startActivity(new Intent(activity,
                        ArticlesCarActivity.class));
                break;
            case 6://维修
                activity.startActivity(new Intent(activity,
                        RepairCarActivity.class));
                break;
            case 7://钣喷
                activity.startActivity(new Intent(activity,
                        PaintCarActivity.class));
                break;
            case 8://4S
                activity.startActivity(new Intent(activity,
                        Release4sActivity.class));
                break;
            case 9://车胎
                activity.startActivity(new Intent(activity,
                        TireCarActivity.class));
                break;
            case 10:
                activity.startActivity(new Intent(activity,
                        AccessoriesActivity.class));
                break;
        }
    }
}
