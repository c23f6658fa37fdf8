/*
 * Starts the zxing capture activity for an order row, but only when the order status captured at
 * bind time is "1"; other statuses do nothing. The result returns to the hosting
 * OrderMenageActivity's onActivityResult with request code 1. That activity must therefore be the
 * adapter's context, or the cast fails.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvenor.shiyundriveshop.activity.OrderMenageActivity;
import com.talratra.engine.zxing.MipcaActivityCapture;

class ScanClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final String status;
    
    ScanClickListener(OrderAdapter adapter, String status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        if ("1".equals(status)) {
            Intent intent = new Intent(adapter.inflater.getContext(),
                    MipcaActivityCapture.class);
            // CLEAR_TOP clears activities above an existing capture activity in the task and
            // reuses it, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((OrderMenageActivity) adapter.inflater.getContext())
                    .startActivityForResult(intent, 1);
        }
    }
}
