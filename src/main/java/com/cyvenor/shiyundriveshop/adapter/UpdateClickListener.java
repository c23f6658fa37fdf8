/*
 * Forwards the row position captured when MyReleaseAdapter bound the row to the adapter's
 * ReleaseActionListener, which is the hosting activity.
 */
package com.cyvenor.shiyundriveshop.adapter;

import android.view.View;

class UpdateClickListener implements View.OnClickListener{
    final MyReleaseAdapter adapter;
    final int position;

    UpdateClickListener(MyReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onUpdate(position);
    }
}
